/*
 * Clicking the preference shows the bundled licenses page in a WebView inside a dialog, with one
 * OK button that just closes it.
 */
package app.music.util;

import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import music.search.player.mp3player.cut.music.R;

public final class LicenseClickListener implements Preference.OnPreferenceClickListener {

    public final PlayerPreferencesFragment fragment;
    
    public LicenseClickListener(PlayerPreferencesFragment fragment) {
        this.fragment = fragment;
    }

    public final boolean onPreferenceClick(Preference preference) {
        // The fragment must be attached, because its activity is the context for both the WebView
        // and the dialog.
        FragmentActivity activity = fragment.getActivity();

        WebView wv = new WebView(activity);
        wv.loadUrl("file:///android_asset/licenses.html");

        new AlertDialog.Builder(activity)
            .setTitle(R.string.license)
            .setView(wv)
            .setPositiveButton(android.R.string.ok, null)
            .create()
            .show();
        // Returning true marks the click as handled.
        return true;
    }
}
