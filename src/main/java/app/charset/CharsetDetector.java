package app.charset;

import org.mozilla.universalchardet.UniversalDetector;

/**
 * Guesses a text's charset from its bytes through juniversalchardet. done is set once the
 * detector is sure; detectedCharset holds its answer after dataEnd, or null.
 */
public final class CharsetDetector {
    public final UniversalDetector detector = new UniversalDetector(null);
    public boolean done;
    public String detectedCharset;

    public final void handleData(byte[] buffer, int length) {
        detector.handleData(buffer, 0, length);
        done = detector.isDone();
    }

    public final void dataEnd() {
        detector.dataEnd();
        done = detector.isDone();
        detectedCharset = detector.getDetectedCharset();
    }

    public final void reset() {
        detector.reset();
        done = false;
    }
}
