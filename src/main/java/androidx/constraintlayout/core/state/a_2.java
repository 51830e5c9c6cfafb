package androidx.constraintlayout.core.state;

import androidx.preference.Preference;

import music.search.player.mp3player.cut.music.prefs.ExcludeSongPrefs;

/**
 * The app's own result listener (not a constraint-layout class; the package is the one its caller
 * names). Kind 14: the exclude-short-songs dialog hands back the chosen seconds, which are stored
 * in the ExcludeSongPrefs target and shown in its summary.
 */
public final class a_2 {
    public final int kind;
    public final Object target;

    public a_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void onResult(int value) {
        switch (kind) {
            case 14:
            default: {
                ExcludeSongPrefs preference = (ExcludeSongPrefs) target;
                // A change listener may veto the value; then nothing is stored.
                if (!preference.callChangeListener(value)) return;
                preference.durationSeconds = value;
                preference.getSharedPreferences().edit().putInt(preference.getKey(), value).apply();
                // setSummary notifies the list, which then reads getSummary again.
                preference.setSummary(preference.getSummary());
                break;
            }
        }
    }
}
