/*
 * Handles a preference click by first checking whether the active network offers Wi-Fi, cellular
 * or Ethernet transport. If it does, the click opens Activity_rmv_ads; otherwise a long toast
 * reports no connection. It always returns true, which tells the preference library that the click
 * was handled.
 */
package app.music.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.widget.Toast;

import androidx.preference.Preference;

import music.search.player.mp3player.cut.music.Activity_rmv_ads;
import music.search.player.mp3player.cut.music.R;

public final class NetworkCheckClick implements Preference.OnPreferenceClickListener {

    public final PlayerPreferencesFragment host;

    public NetworkCheckClick(PlayerPreferencesFragment fragment) {
        this.host = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Context activity = this.host.getActivity();
        boolean connected;
        System.out.println();
        try {
            // "connectivity" is the ConnectivityManager system service name. A null active network
            // or null capabilities counts as not connected.
            ConnectivityManager manager = (ConnectivityManager) activity.getSystemService("connectivity");
            Network activeNetwork = manager.getActiveNetwork();
            if (activeNetwork != null) {
                NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(activeNetwork);
                if (networkCapabilities == null) {
                    connected = false;
                } else {
                    boolean supported = true;
                    // The transport constants are 1 for Wi-Fi, 0 for cellular and 3 for Ethernet.
                    // A network with none of these, such as a VPN-only or Bluetooth-only network,
                    // counts as not connected.
                    if (!networkCapabilities.hasTransport(1)) {
                        if (!networkCapabilities.hasTransport(0)) {
                            if (networkCapabilities.hasTransport(3)) {
                                supported = true;
                            } else {
                                supported = false;
                            }
                        }
                    }
                    connected = supported;
                }
            } else {
                connected = false;
            }
        } catch (Exception e) {
            // Any exception during the check, for example a null activity, takes the toast path.
            e.printStackTrace();
            connected = false;
        }
        if (connected) {
            Context context = this.host.getActivity();
            int mode = PlayerPreferencesFragment.defaultMode;
            try {
                // A failure to start the activity is swallowed silently, and the click still
                // reports handled.
                context.startActivity(new Intent(context, Activity_rmv_ads.class));
            } catch (Exception exception) {
            }
            return true;
        }
        Toast.makeText(this.host.getActivity(), R.string.no_connetn, Toast.LENGTH_LONG).show();
        return true;
    }
}
