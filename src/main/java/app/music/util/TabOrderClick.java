/*
 * Shows a new TabOrderDialogFragment through the host's parent fragment manager with an empty tag.
 * It returns true so the click counts as handled.
 */
package app.music.util;

import androidx.preference.Preference;

import app.ui4.TabOrderDialogFragment;

public final class TabOrderClick implements Preference.OnPreferenceClickListener {

    public final PlayerPreferencesFragment host;

    public TabOrderClick(PlayerPreferencesFragment fragment) {
        this.host = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        new TabOrderDialogFragment().show(this.host.getParentFragmentManager(), "");
        return true;
    }
}
