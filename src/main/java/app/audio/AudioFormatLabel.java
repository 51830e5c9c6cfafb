/*
 * Labels a value by prefixing the superclass's text with "REAL " when formatType is 0, and with
 * "WAV " for every other value.
 */
package app.audio;

import org.jaudiotagger.audio.generic.i_2;

public final class AudioFormatLabel extends i_2 {
    public final int formatType;

    public AudioFormatLabel(int type) {
        super();
        formatType = type;
    }

    @Override
    public final String toString() {
        switch (formatType) {
            case 0:
                return "REAL " + super.toString();
            default:
                return "WAV " + super.toString();
        }
    }
}
