package music.search.player.mp3player.cut.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.RandomAccessFile;

import filebrowser.AudioData;
import host.SampleMedia;

/**
 * The cutter's own reading and writing of MP3 and WAV frames, which the host's codecs cannot do
 * under Robolectric. Plain JUnit: AudioData needs no Android class.
 */
public class CutterAudioDataTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** AudioData splits a WAV into 1024-sample frames and writes a range as a new WAV. */
    @Test
    public void cutsWavRange() throws Exception {
        File wav = SampleMedia.wav(tmp.getRoot(), "tone", 2);
        AudioData data = AudioData.load(wav.getPath(), null);
        assertEquals(8000, data.sampleRate);
        assertEquals(16, data.numFrames); // 16000 samples
        // the tone's peak of 3000 is scaled to 0-255 by >> 7
        assertTrue(data.frameGains[3] >= 20 && data.frameGains[3] <= 23);
        File out = new File(tmp.getRoot(), "cut.wav");
        data.writeRange(out, 4, 8);
        assertEquals(44 + 8 * 1024 * 2, out.length());
        AudioData cut = AudioData.load(out.getPath(), null);
        assertEquals(8, cut.numFrames);
        assertEquals(8 * 1024 / 8000.0, cut.getSeconds(), 1e-9);
    }

    /** AudioData finds the MP3's frames and their side-info gains, and copies whole frames. */
    @Test
    public void cutsMp3Range() throws Exception {
        File mp3 = SampleMedia.mp3(tmp.getRoot(), "song", 3);
        try (RandomAccessFile f = new RandomAccessFile(mp3, "rw")) {
            // frame 5, stereo: side info from byte 4; granule 0 channel 0 has global_gain at its
            // bits 41..48 (after 20 bits of header fields, 12 + 9 bits of lengths): gain 11
            f.seek(5 * 417 + 4 + 5);
            f.write(0x05);
            f.write(0xA0);
        }
        AudioData data = AudioData.load(mp3.getPath(), null);
        assertEquals(44100, data.sampleRate);
        assertEquals(1152, data.samplesPerFrame);
        assertEquals(115, data.numFrames);
        assertEquals(0, data.frameGains[4]);
        assertEquals(11, data.frameGains[5]);
        File out = new File(tmp.getRoot(), "cut.mp3");
        data.writeRange(out, 100, 40); // only 15 frames are left after 100
        assertEquals(15 * 417, out.length());
        assertEquals(15, AudioData.load(out.getPath(), null).numFrames);
        // a load that its listener stops gives null
        assertNull(AudioData.load(mp3.getPath(), fraction -> false));
    }

    /** Text and compressed WAV are not cut: loading them fails instead of giving frames. */
    @Test
    public void rejectsFilesItCannotRead() throws Exception {
        File text = tmp.newFile("notes.mp3");
        java.nio.file.Files.write(text.toPath(), "no audio here".getBytes());
        assertThrows(java.io.IOException.class, () -> AudioData.load(text.getPath(), null));
        File wav = SampleMedia.wav(tmp.getRoot(), "adpcm", 1);
        try (RandomAccessFile f = new RandomAccessFile(wav, "rw")) {
            f.seek(20); // fmt chunk's format tag: 2 is MS ADPCM
            f.write(2);
        }
        assertThrows(java.io.IOException.class, () -> AudioData.load(wav.getPath(), null));
    }
}
