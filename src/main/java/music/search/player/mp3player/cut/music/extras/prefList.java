/*
 * List preference whose summary is the label of the selected entry, and which notifies a change
 * when it is about to be removed.
 */
package music.search.player.mp3player.cut.music.extras;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

public class prefList extends ListPreference {
    public prefList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override // androidx.preference.ListPreference
    public CharSequence getSummary() {
        return getEntry();
    }

    @Override // androidx.preference.Preference
    public void onPrepareForRemoval() {
        super.onPrepareForRemoval();
        notifyChanged();
    }
}
