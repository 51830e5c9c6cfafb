package filebrowser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Locale;

/**
 * An audio file cut into frames, read without the platform decoders. An MP3 is split at its MPEG
 * audio frame headers, less a leading Info or Xing frame; a frame's gain is the largest
 * global_gain of its Layer III side info, so nothing is decoded. A PCM WAV is split into frames of
 * 1024 samples; a frame's gain is its loudest sample scaled to 0-255. writeRange copies whole
 * frames into a new file of the same format.
 */
public final class AudioData {
    public static final int WAV_FRAME_SAMPLES = 1024;

    public String path;
    public boolean isWav;
    public int sampleRate;
    public int channels;
    public int samplesPerFrame;
    public int numFrames;
    /** Mean bit rate in kbps. */
    public int bitrate;
    public int[] frameGains;
    public int[] frameOffsets;
    public int[] frameLengths;
    // WAV only
    public int bitsPerSample;
    public int blockAlign;
    public byte[] wavFormat;

    /**
     * Reads the file at path. Returns null when the listener asks to stop, and throws when the file
     * is neither an MP3 nor a PCM WAV.
     */
    public static AudioData load(String path, ProgressListener listener) throws IOException {
        AudioData data = new AudioData();
        data.path = path;
        byte[] bytes = readAll(new File(path));
        boolean ok;
        if (bytes.length >= 12 && tag(bytes, 0).equals("RIFF") && tag(bytes, 8).equals("WAVE")) {
            data.isWav = true;
            ok = data.readWav(bytes, listener);
        } else {
            ok = data.readMp3(bytes, listener);
        }
        return ok ? data : null;
    }

    /** Byte offset of a frame in the source file; past the end gives the end of the audio. */
    public int getFrameOffset(int frame) {
        if (numFrames == 0) {
            return 0;
        }
        if (frame < 0) {
            frame = 0;
        }
        if (frame >= numFrames) {
            return frameOffsets[numFrames - 1] + frameLengths[numFrames - 1];
        }
        return frameOffsets[frame];
    }

    /** Writes numFrames frames from startFrame into out, clamped to the frames that exist. */
    public void writeRange(File out, int startFrame, int numFrames) throws IOException {
        if (startFrame < 0) {
            startFrame = 0;
        }
        if (startFrame + numFrames > this.numFrames) {
            numFrames = this.numFrames - startFrame;
        }
        if (numFrames < 0) {
            numFrames = 0;
        }
        int from = getFrameOffset(startFrame);
        int length = getFrameOffset(startFrame + numFrames) - from;
        try (RandomAccessFile in = new RandomAccessFile(path, "r");
             OutputStream os = new FileOutputStream(out)) {
            if (isWav) {
                // RIFF header, the source's fmt chunk unchanged, then a data chunk of the range.
                os.write("RIFF".getBytes("US-ASCII"));
                os.write(le32(4 + 8 + wavFormat.length + (wavFormat.length & 1) + 8 + length));
                os.write("WAVEfmt ".getBytes("US-ASCII"));
                os.write(le32(wavFormat.length));
                os.write(wavFormat);
                if ((wavFormat.length & 1) != 0) {
                    os.write(0);
                }
                os.write("data".getBytes("US-ASCII"));
                os.write(le32(length));
            }
            byte[] buffer = new byte[65536];
            in.seek(from);
            while (length > 0) {
                int n = in.read(buffer, 0, Math.min(buffer.length, length));
                if (n < 0) {
                    break;
                }
                os.write(buffer, 0, n);
                length -= n;
            }
        }
    }

    public double getSeconds() {
        return sampleRate == 0 ? 0 : (double) numFrames * samplesPerFrame / sampleRate;
    }

    /** For example "MP3, 44100 Hz, 128 kbps, 3.01 s". */
    public String describe() {
        return String.format(Locale.US, "%s, %d Hz, %d kbps, %.2f s", isWav ? "WAV" : "MP3",
                sampleRate, bitrate, getSeconds());
    }

    private boolean readWav(byte[] b, ProgressListener listener) throws IOException {
        int pos = 12;
        int dataStart = -1;
        int dataLength = 0;
        while (pos + 8 <= b.length) {
            String id = tag(b, pos);
            int size = le32(b, pos + 4);
            if (id.equals("fmt ")) {
                wavFormat = new byte[size];
                System.arraycopy(b, pos + 8, wavFormat, 0, size);
                int format = le16(wavFormat, 0);
                channels = le16(wavFormat, 2);
                sampleRate = le32(wavFormat, 4);
                blockAlign = le16(wavFormat, 12);
                bitsPerSample = le16(wavFormat, 14);
                if (format != 1 && format != 0xFFFE) {
                    throw new IOException("WAV is not PCM");
                }
            } else if (id.equals("data")) {
                dataStart = pos + 8;
                // a streamed WAV may give no size: the data then runs to the end of the file
                dataLength = size < 0 ? b.length - dataStart : Math.min(size, b.length - dataStart);
                break;
            }
            pos += 8 + size + (size & 1);
        }
        if (wavFormat == null || dataStart < 0 || blockAlign <= 0 || channels <= 0) {
            throw new IOException("Bad WAV file");
        }
        samplesPerFrame = WAV_FRAME_SAMPLES;
        bitrate = sampleRate * blockAlign * 8 / 1000;
        int frameBytes = WAV_FRAME_SAMPLES * blockAlign;
        numFrames = (dataLength + frameBytes - 1) / frameBytes;
        frameGains = new int[numFrames];
        frameOffsets = new int[numFrames];
        frameLengths = new int[numFrames];
        int bytesPerSample = bitsPerSample / 8;
        for (int f = 0; f < numFrames; f++) {
            int start = dataStart + f * frameBytes;
            int len = Math.min(frameBytes, dataStart + dataLength - start);
            frameOffsets[f] = start;
            frameLengths[f] = len;
            int peak = 0;
            for (int s = start; s + bytesPerSample <= start + len; s += bytesPerSample) {
                int v;
                if (bytesPerSample == 1) {
                    v = ((b[s] & 0xFF) - 128) << 8; // 8-bit PCM is unsigned
                } else {
                    // the top two bytes of a little-endian sample of 16 bits or more
                    v = (b[s + bytesPerSample - 1] << 8) | (b[s + bytesPerSample - 2] & 0xFF);
                }
                peak = Math.max(peak, Math.abs(v));
            }
            frameGains[f] = Math.min(255, peak >> 7);
            if ((f & 63) == 0 && listener != null && !listener.onProgress((double) f / numFrames)) {
                return false;
            }
        }
        return true;
    }

    // kbps by [version is MPEG-1 ? 0 : 1][layer - 1][index]
    private static final int[][][] BITRATES = {
            {{0, 32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 384, 416, 448},
                    {0, 32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384},
                    {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320}},
            {{0, 32, 48, 56, 64, 80, 96, 112, 128, 144, 160, 176, 192, 224, 256},
                    {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160},
                    {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}}};
    private static final int[] RATES = {44100, 48000, 32000};

    private boolean readMp3(byte[] b, ProgressListener listener) throws IOException {
        int pos = 0;
        // An ID3v2 tag at the start: "ID3", version, flags, then a 28-bit synchsafe size.
        if (b.length >= 10 && b[0] == 'I' && b[1] == 'D' && b[2] == '3') {
            pos = 10 + ((b[6] & 0x7F) << 21 | (b[7] & 0x7F) << 14 | (b[8] & 0x7F) << 7 | (b[9] & 0x7F));
        }
        int capacity = 256;
        frameOffsets = new int[capacity];
        frameLengths = new int[capacity];
        frameGains = new int[capacity];
        long bitSum = 0;
        int n = 0;
        while (pos + 4 <= b.length) {
            int h = (b[pos] & 0xFF) << 24 | (b[pos + 1] & 0xFF) << 16 | (b[pos + 2] & 0xFF) << 8 | (b[pos + 3] & 0xFF);
            int version = (h >> 19) & 3; // 3 MPEG-1, 2 MPEG-2, 0 MPEG-2.5
            int layer = 4 - ((h >> 17) & 3); // 1, 2 or 3
            int rateIndex = (h >> 12) & 15;
            int freqIndex = (h >> 10) & 3;
            if ((h & 0xFFE00000) != 0xFFE00000 || version == 1 || layer == 4 || rateIndex == 0
                    || rateIndex == 15 || freqIndex == 3) {
                pos++; // not a frame header: look further
                continue;
            }
            boolean mpeg1 = version == 3;
            int rate = RATES[freqIndex] >> (mpeg1 ? 0 : version == 2 ? 1 : 2);
            int kbps = BITRATES[mpeg1 ? 0 : 1][layer - 1][rateIndex];
            int padding = (h >> 9) & 1;
            int length;
            int samples;
            if (layer == 1) {
                length = (12000 * kbps / rate + padding) * 4;
                samples = 384;
            } else {
                samples = (layer == 3 && !mpeg1) ? 576 : 1152;
                length = samples / 8 * 1000 * kbps / rate + padding;
            }
            if (pos + length > b.length) {
                break;
            }
            // A first Layer III frame whose side info is followed by "Info" or "Xing" is the
            // encoder's tag (the file's frame count), not audio: it is neither shown nor cut.
            if (n == 0 && layer == 3) {
                boolean mono = ((h >> 6) & 3) == 3;
                int tagAt = pos + 4 + (((h >> 16) & 1) == 0 ? 2 : 0) + (mpeg1 ? (mono ? 17 : 32) : (mono ? 9 : 17));
                if (tagAt + 4 <= b.length && (tag(b, tagAt).equals("Info") || tag(b, tagAt).equals("Xing"))) {
                    pos += length;
                    continue;
                }
            }
            if (n == 0) {
                sampleRate = rate;
                samplesPerFrame = samples;
                channels = ((h >> 6) & 3) == 3 ? 1 : 2;
            }
            if (n == capacity) {
                capacity *= 2;
                frameOffsets = grow(frameOffsets, capacity);
                frameLengths = grow(frameLengths, capacity);
                frameGains = grow(frameGains, capacity);
            }
            frameOffsets[n] = pos;
            frameLengths[n] = length;
            frameGains[n] = layer == 3 ? layer3Gain(b, pos, h, mpeg1) : 128;
            bitSum += kbps;
            n++;
            pos += length;
            if ((n & 63) == 0 && listener != null && !listener.onProgress((double) pos / b.length)) {
                return false;
            }
        }
        if (n == 0) {
            throw new IOException("No MPEG audio frames");
        }
        numFrames = n;
        bitrate = (int) (bitSum / n);
        return true;
    }

    /** The largest global_gain over the granules and channels of a Layer III frame's side info. */
    private static int layer3Gain(byte[] b, int pos, int header, boolean mpeg1) {
        boolean mono = ((header >> 6) & 3) == 3;
        int nch = mono ? 1 : 2;
        // side info follows the header and its optional 16-bit CRC
        long bit = (long) (pos + 4 + (((header >> 16) & 1) == 0 ? 2 : 0)) * 8;
        int granules;
        if (mpeg1) {
            bit += 9 + (mono ? 5 : 3) + 4 * nch; // main_data_begin, private bits, scfsi
            granules = 2;
        } else {
            bit += 8 + (mono ? 1 : 2);
            granules = 1;
        }
        int granuleBits = mpeg1 ? 59 : 63;
        int max = 0;
        for (int g = 0; g < granules; g++) {
            for (int c = 0; c < nch; c++) {
                long at = bit + (long) (g * nch + c) * granuleBits + 21; // after part2_3_length, big_values
                max = Math.max(max, bits(b, at, 8));
            }
        }
        return max;
    }

    private static int bits(byte[] b, long at, int count) {
        int v = 0;
        for (int i = 0; i < count; i++) {
            long p = at + i;
            int byteIndex = (int) (p >> 3);
            int bit = byteIndex < b.length ? (b[byteIndex] >> (7 - (int) (p & 7))) & 1 : 0;
            v = (v << 1) | bit;
        }
        return v;
    }

    private static int[] grow(int[] a, int size) {
        int[] r = new int[size];
        System.arraycopy(a, 0, r, 0, a.length);
        return r;
    }

    private static byte[] readAll(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.max(0, file.length()));
            byte[] buffer = new byte[65536];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static String tag(byte[] b, int at) {
        return new String(b, at, 4, java.nio.charset.StandardCharsets.US_ASCII);
    }

    private static int le16(byte[] b, int at) {
        return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8;
    }

    private static int le32(byte[] b, int at) {
        return le16(b, at) | le16(b, at + 2) << 16;
    }

    private static byte[] le32(int v) {
        return new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }
}
