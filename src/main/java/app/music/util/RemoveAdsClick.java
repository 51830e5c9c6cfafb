/*
 * Starts Activity_rmv_ads from the host fragment and returns true. Unlike NetworkCheckClick, it
 * makes no connectivity check and has no try block, so a launch failure propagates to the caller.
 */
package app.music.util;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import music.search.player.mp3player.cut.music.Activity_rmv_ads;

public final class RemoveAdsClick implements Preference.OnPreferenceClickListener {

    public final PlayerPreferencesFragment host;

    public RemoveAdsClick(PlayerPreferencesFragment fragment) {
        this.host = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        FragmentActivity activity = this.host.getActivity();
        this.host.startActivity(new Intent(activity, Activity_rmv_ads.class));
        return true;
    }
}
