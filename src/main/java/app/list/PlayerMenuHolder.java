/*
 * Runs the player-menu action of one row when the row is tapped, then dismisses the bottom sheet
 * that shows the menu. Each MenuItemModel action code maps to one step on the Activity_Playback
 * held as the listener's primary object: the audio editor, sleep timer, tag editor, sharing,
 * ringtone, details, file access, search, preferences, playback speed, or a visualizer toggle.
 * Most song actions use the playback service's current id. The item field must be set by
 * PlayerMenuAdapter's bind before any click arrives.
 */
package app.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import music.search.player.mp3player.cut.music.Activity_Playback;
import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.extras.wizlr;

import permission.PermissionUtils;
import app.menu.MenuItemModel;
import app.playback.PlaybackSpeedDialog;
import app.ui4.SleepTimerDialogFragment;
import app.music.util.MediaUtils;
import app.music.util.PlayerPreferencesFragment;

public final class PlayerMenuHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final PlayerMenuAdapter adapter;
    /**
     * Assigned on every bind, so a recycled holder always acts on the row it currently shows.
     */
    public MenuItemModel item;
    public final ImageView icon;
    public final TextView label;

    public PlayerMenuHolder(PlayerMenuAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        // The whole row is the click target. There is no separate button.
        view.setOnClickListener(this);
        this.icon = (ImageView) view.findViewById(R.id.imageView);
        this.label = (TextView) view.findViewById(R.id.textView);
    }

    @Override
    public final void onClick(View view) {
        Exception e2;
        // With no listener, a click does nothing and the sheet stays open.
        if (this.adapter.listener != null) {
            // Codes with no case, such as 4, fall to default and only dismiss the sheet. Every
            // case casts listener.primary to Activity_Playback, so the listener must hold that
            // activity.
            switch (this.item.action) {
                case 1:
                    try {
                        // Unlike the later cases there is no null check on playbackService. A null
                        // service throws inside the try, the catch logs it, and no editor opens.
                        MediaUtils.openAudioEditor((Activity_Playback) this.adapter.listener.primary,
                                ((Activity_Playback) this.adapter.listener.primary).playbackService.getCurrentId());
                        break;
                    } catch (Exception e) {
                        e2 = e;
                        e2.printStackTrace();
                        break;
                    }
                case 2:
                    {
                        FragmentManager supportFragmentManager = ((Activity_Playback) this.adapter.listener.primary).getSupportFragmentManager();
                        // The sleep timer dialog is shown with an empty tag. The speed dialog
                        // below uses "mu_speed".
                        new SleepTimerDialogFragment().show(supportFragmentManager, "");
                        break;
                    }
                case 3:
                    // When playbackService is null, this case and cases 5 to 8 do nothing except
                    // close the sheet.
                    if (((Activity_Playback) this.adapter.listener.primary).playbackService != null) {
                        try {
                            MediaUtils.editTags((Activity_Playback) this.adapter.listener.primary, ((Activity_Playback) this.adapter.listener.primary).playbackService.getCurrentId(), null);
                        } catch (Exception e) {
                            e2 = e;
                            e2.printStackTrace();
                        }
                    }
                    break;
                case 5:
                    if (((Activity_Playback) this.adapter.listener.primary).playbackService != null) {
                        try {
                            MediaUtils.shareSongs((Activity_Playback) this.adapter.listener.primary, new long[]{((Activity_Playback) this.adapter.listener.primary).playbackService.getCurrentId()});
                        } catch (Exception e) {
                            e2 = e;
                            e2.printStackTrace();
                        }
                    }
                    break;
                case 6:
                    if (((Activity_Playback) this.adapter.listener.primary).playbackService != null) {
                        try {
                            MediaUtils.setRingtoneById((Activity_Playback) this.adapter.listener.primary, ((Activity_Playback) this.adapter.listener.primary).playbackService.getCurrentId());
                        } catch (Exception e) {
                            e2 = e;
                            e2.printStackTrace();
                        }
                    }
                    break;
                case 7:
                    if (((Activity_Playback) this.adapter.listener.primary).playbackService != null) {
                        try {
                            MediaUtils.showDetails((Activity_Playback) this.adapter.listener.primary, ((Activity_Playback) this.adapter.listener.primary).playbackService.getCurrentId(), false);
                        } catch (Exception e) {
                            e2 = e;
                            e2.printStackTrace();
                        }
                    }
                    break;
                case 8:
                    if (((Activity_Playback) this.adapter.listener.primary).playbackService != null) {
                        try {
                            MediaUtils.launchFileAccess((Activity_Playback) this.adapter.listener.primary, new long[]{((Activity_Playback) this.adapter.listener.primary).playbackService.getCurrentId()});
                        } catch (Exception e) {
                            e2 = e;
                            e2.printStackTrace();
                        }
                    }
                    break;
                case 9:
                    ((Activity_Playback) this.adapter.listener.primary).searchClickListener.onClick(null);
                    break;
                case 10:
                    ((Activity_Playback) this.adapter.listener.primary).getSupportFragmentManager().beginTransaction().replace(R.id.container_body, new PlayerPreferencesFragment()).commitAllowingStateLoss();
                    break;
                case 11:
                    {
                        FragmentManager supportFragmentManager = ((Activity_Playback) this.adapter.listener.primary).getSupportFragmentManager();
                        new PlaybackSpeedDialog().show(supportFragmentManager, "mu_speed");
                        break;
                    }
                case 12:
                    Activity_Playback activity = (Activity_Playback) this.adapter.listener.primary;
                    // Case 12 does nothing when the activity has no default preferences.
                    if (activity.defaultPrefs != null) {
                        // Without RECORD_AUDIO the toggle is not applied. The pending flag is set
                        // and the permission is requested instead.
                        if (!PermissionUtils.hasPermission(activity, "android.permission.RECORD_AUDIO")) {
                            Activity_Playback requester = (Activity_Playback) this.adapter.listener.primary;
                            requester.recPermissionPending = true;
                            Activity_Playback.requestRecordPermission(requester);
                        } else if (((Activity_Playback) this.adapter.listener.primary).defaultPrefs.getBoolean("is_visualzr", true)) {
                            ((Activity_Playback) this.adapter.listener.primary).defaultPrefs.edit().putBoolean("is_visualzr", false).commit();
                            Activity_Playback host = (Activity_Playback) this.adapter.listener.primary;
                            if (host.visualizerView != null) {
                                wizlr visualizerView = host.visualizerView;
                                // Teardown only runs while enabled. It removes the pending refresh
                                // callback, clears both flags, releases the visualizer and drops
                                // the reference, so a later enable starts from null.
                                if (visualizerView.enabled) {
                                    visualizerView.handler.removeCallbacks(visualizerView.refreshRunnable);
                                    visualizerView.enabled = false;
                                    visualizerView.visualizing = false;
                                    if (visualizerView.visualizer != null) {
                                        visualizerView.visualizer.release();
                                    }
                                    visualizerView.visualizer = null;
                                }
                                // The holder's child views are removed even when the visualizer
                                // was not enabled.
                                host.visualizerHolder.removeAllViews();
                            }
                            Toast.makeText((Activity_Playback) this.adapter.listener.primary, R.string.visualzr_disab, Toast.LENGTH_SHORT).show();
                        } else {
                            ((Activity_Playback) this.adapter.listener.primary).defaultPrefs.edit().putBoolean("is_visualzr", true).commit();
                            ((Activity_Playback) this.adapter.listener.primary).refreshVisualizer();
                            Toast.makeText((Activity_Playback) this.adapter.listener.primary, R.string.visualzr_enabled, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                default:
                    break;
            }
            ((BottomSheetDialog) this.adapter.listener.secondary).dismiss();
        }
    }
}
