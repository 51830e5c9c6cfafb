/*
 * Builds the settings screen from R.xml.preferences. onCreate attaches click listeners to five
 * preferences found by their string keys: license, purchase, restore purchase, privacy policy and
 * tab order. For ExcludeSongPrefs it shows an ExcludeSongDialog instead of the library's default
 * dialog. defaultMode is a constant fixed at 0, and the click listeners read it.
 */
package app.music.util;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.prefs.ExcludeSongPrefs;

public class PlayerPreferencesFragment extends PreferenceFragmentCompat {

    public static final int defaultMode;

    static {
        defaultMode = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already run onCreatePreferences, so these preferences exist. A key
        // missing from the XML would make findPreference return null, and the chained call would
        // then throw NullPointerException.
        findPreference(getResources().getString(R.string.key_license))
                .setOnPreferenceClickListener(new LicenseClickListener(this));
        findPreference(getResources().getString(R.string.key_pur))
                .setOnPreferenceClickListener(new RemoveAdsClick(this));
        findPreference(getResources().getString(R.string.key_restorepur))
                .setOnPreferenceClickListener(new NetworkCheckClick(this));
        findPreference(getResources().getString(R.string.key_privacypol))
                .setOnPreferenceClickListener(new PrivacyPolicyClick(this));
        findPreference(getResources().getString(R.string.key_tab_order))
                .setOnPreferenceClickListener(new TabOrderClick(this));
    }

    @Override
    public final void onCreatePreferences(Bundle bundle, String str) {
        setPreferencesFromResource(R.xml.preferences, str);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public final void onDisplayPreferenceDialog(Preference preference) {
        if (preference instanceof ExcludeSongPrefs) {
            String key = preference.getKey();
            ExcludeSongDialog excludeSongDialog = new ExcludeSongDialog();
            Bundle bundle = new Bundle(1);
            // The preference key travels in the arguments under "key", so the dialog knows which
            // preference it edits.
            bundle.putString("key", key);
            excludeSongDialog.setArguments(bundle);
            androidx.constraintlayout.core.state.a_2 listener = new androidx.constraintlayout.core.state.a_2(14, preference);
            excludeSongDialog.resultListener = listener;
            // This fragment becomes the dialog's target with request code 0.
            excludeSongDialog.setTargetFragment(this, 0);
            excludeSongDialog.show(getParentFragmentManager(), "ExcludeSongPrefsDialog");
            return;
        }
        // Every other preference type gets the library's own dialog.
        super.onDisplayPreferenceDialog(preference);
    }
}
