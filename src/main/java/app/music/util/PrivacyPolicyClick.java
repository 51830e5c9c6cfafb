/*
 * Opens the policy page by sending ACTION_VIEW with a web URI. Any failure to start it, such as no
 * app able to handle the URI, is swallowed. The method returns true, so the click counts as
 * handled.
 */
package app.music.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.preference.Preference;

public final class PrivacyPolicyClick implements Preference.OnPreferenceClickListener {

    public final PlayerPreferencesFragment host;

    public PrivacyPolicyClick(PlayerPreferencesFragment fragment) {
        this.host = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Context activity = this.host.getActivity();
        int mode = PlayerPreferencesFragment.defaultMode;
        try {
            activity.startActivity(
                    new Intent(
                            "android.intent.action.VIEW",
                            Uri.parse(
                                    "http://policy.example/terms-of-service-and-privacy-policy.html"
                            )
                    )
            );
        } catch (Exception e) {
        }
        return true;
    }
}
