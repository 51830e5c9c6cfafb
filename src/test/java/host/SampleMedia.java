package host;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Makes the media files that the start and the tests run on: silent MP3 and WAV files with tags. */
public final class SampleMedia {
    private SampleMedia() {
    }

    /** An MP3 of about that many seconds: MPEG-1 layer III frames, 128 kbit/s, 44.1 kHz, silent. */
    public static File mp3(File dir, String name, int seconds) throws IOException {
        File f = new File(dir, name + ".mp3");
        dir.mkdirs();
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0x64;
        int frames = (int) Math.round(seconds * 44100 / 1152.0);
        try (OutputStream out = new FileOutputStream(f)) {
            for (int i = 0; i < frames; i++) out.write(frame);
        }
        return f;
    }

    /** A WAV of that many seconds: 16-bit mono PCM at 8 kHz, a quiet tone. */
    public static File wav(File dir, String name, int seconds) throws IOException {
        File f = new File(dir, name + ".wav");
        dir.mkdirs();
        int rate = 8000, samples = rate * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) b.putShort((short) (3000 * Math.sin(2 * Math.PI * 440 * i / rate)));
        try (OutputStream out = new FileOutputStream(f)) {
            out.write(b.array());
        }
        return f;
    }

    /** Writes the tags that the media provider reads. */
    public static File tag(File f, String title, String artist, String album, String genre, int track) throws Exception {
        AudioFile af = AudioFileIO.read(f);
        Tag tag = af.getTagOrCreateAndSetDefault();
        tag.setField(FieldKey.TITLE, title);
        tag.setField(FieldKey.ARTIST, artist);
        tag.setField(FieldKey.ALBUM, album);
        tag.setField(FieldKey.GENRE, genre);
        tag.setField(FieldKey.TRACK, String.valueOf(track));
        af.commit();
        return f;
    }

    /** Six songs over three albums, two artists and two genres. */
    public static File library(File dir) throws Exception {
        tag(mp3(dir, "01_morning", 3), "Morning Light", "Anna Reed", "First Album", "Pop", 1);
        tag(mp3(dir, "02_river", 4), "River Song", "Anna Reed", "First Album", "Pop", 2);
        tag(mp3(dir, "03_night", 3), "Night Drive", "Anna Reed", "Second Album", "Rock", 1);
        tag(mp3(dir, "04_city", 5), "City Lights", "Ben Stone", "Third Album", "Rock", 1);
        tag(mp3(dir, "05_rain", 3), "Rain Dance", "Ben Stone", "Third Album", "Rock", 2);
        tag(wav(dir, "06_tone", 2), "Evening Tone", "Ben Stone", "Second Album", "Pop", 2);
        return dir;
    }
}
