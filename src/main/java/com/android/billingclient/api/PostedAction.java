package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;

import org.greenrobot.eventbus.EventBus;

import app.list.TrackViewHolder;
import app.model.TrackItem;
import app.music.util.MediaUtils;
import app.music.util.PlaybackStub;
import music.search.player.mp3player.cut.music.extras.RepeatingImageButton;
import music.search.player.mp3player.cut.music.extras.wizlr;
import music.search.player.mp3player.cut.music.iqlzr.EqualizerActivity;
import music.search.player.mp3player.cut.music.navdrawer.FragmentDrawer;

/**
 * The app's posted runnables, one per kind: 12 tells the lists that a file changed after an album
 * art save, 14 plays the tapped search track, 16 repeats a held RepeatingImageButton, 17 redraws
 * the visualizer, 19 syncs the equalizer switch with the service, 20 syncs the drawer toggle.
 */
public final class PostedAction implements Runnable {
    public final int kind;
    public final Object target;

    public PostedAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 12:
                EventBus.getDefault().post("filedel");
                break;
            case 14: {
                TrackViewHolder holder = (TrackViewHolder) target;
                int position = holder.getBindingAdapterPosition();
                if (position >= 0 && position < holder.adapter.items.size()) {
                    TrackItem track = (TrackItem) holder.adapter.items.get(position);
                    MediaUtils.playIds((Context) holder.adapter.activity, new long[]{track.id}, 0, false);
                }
                break;
            }
            case 16: {
                RepeatingImageButton button = (RepeatingImageButton) target;
                button.fireRepeat(false);
                // Repeats for as long as the button is held.
                if (button.isPressed()) {
                    button.postDelayed(this, button.repeatDelay);
                }
                break;
            }
            case 17:
                ((wizlr) target).invalidate();
                break;
            case 19: {
                EqualizerActivity activity = (EqualizerActivity) target;
                boolean enabled = false;
                try {
                    enabled = activity.playbackService instanceof PlaybackStub
                            && ((PlaybackStub) activity.playbackService).isEqualizerEnabled();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Knobs and reverb get the service's effects and the saved levels first.
                activity.restoreEffects();
                // Setting the switch runs its listener, which applies the state and redraws the bands.
                activity.serviceToggle.setChecked(enabled);
                if (!enabled) {
                    activity.refreshBands();
                }
                break;
            }
            case 20:
                ((FragmentDrawer) target).drawerCallbacks.syncState();
                break;
            default:
                break;
        }
    }
}
