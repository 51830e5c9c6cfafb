/*
 * Handles clicks for activity_car, with the action number fixed at construction choosing the
 * behavior. Action 0 opens the queue fragment, 1 the equalizer, 2 file access for the current
 * track, and 3 and 4 the previous and next track; any other value toggles play and pause. Cases
 * that use the playback service check it for null or catch the resulting exception, so a click
 * while it is null does nothing or falls back.
 */
package app.music.util;

import android.content.Intent;
import android.os.RemoteException;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import app.ui4.QueueFragment2;

import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.activity_car;
import music.search.player.mp3player.cut.music.extras.wizlr;
import music.search.player.mp3player.cut.music.iqlzr.EqualizerActivity;

public final class ActivityClickListener implements View.OnClickListener {
    public final int action;
    public final activity_car activity;

    public ActivityClickListener(activity_car activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        activity_car activity = this.activity;
        switch (action) {
            case 0: {
                int i = activity_car.mode;
                FragmentTransaction tran = activity.getSupportFragmentManager().beginTransaction();
                // The queue replaces whatever is in content_holder and is added to the back stack
                // as "playlistfrag", so Back returns to the earlier screen.
                tran.replace(R.id.content_holder, new QueueFragment2());
                tran.addToBackStack("playlistfrag");
                tran.commit();
                return;
            }
            case 1: {
                int i2 = activity_car.mode;
                activity.getClass();
                // The system equalizer is tried only when the key_systemeq preference is on; it
                // defaults to off, which goes straight to the built-in EqualizerActivity.
                if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(activity.getString(R.string.key_systemeq), false)) {
                    try {
                        Intent intent = new Intent("android.media.action.DISPLAY_AUDIO_EFFECT_CONTROL_PANEL");
                        // A null from resolveActivity means no app handles the audio-effect panel
                        // intent, so the built-in equalizer opens instead.
                        if (activity.getPackageManager().resolveActivity(intent, 0) != null) {
                            intent.putExtra("android.media.extra.PACKAGE_NAME", activity.getPackageName());
                            // The package name and audio session id identify the playback to
                            // adjust; a null service throws here and the catch opens the built-in
                            // equalizer.
                            intent.putExtra("android.media.extra.AUDIO_SESSION", activity.service.getAudioSessionId());
                            activity.startActivity(intent);
                            return;
                        } else {
                            Intent intent3 = new Intent(activity, EqualizerActivity.class);
                            activity.startActivity(intent3);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Intent intent4 = new Intent(activity, EqualizerActivity.class);
                        activity.startActivity(intent4);
                        return;
                    }
                } else {
                    Intent intent5 = new Intent(activity, EqualizerActivity.class);
                    activity.startActivity(intent5);
                    return;
                }
            }
            case 2: {
                PlaybackService pbservice = activity.service;
                if (pbservice != null) {
                    try {
                        long ids = pbservice.getCurrentId();
                        // The current track id is wrapped in a one-element array for
                        // launchFileAccess; failures are only printed.
                        MediaUtils.launchFileAccess(activity, new long[]{ids});
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                return;
            }
            case 3: {
                PlaybackService service = activity.service;
                if (service != null) {
                    try {
                        // A RemoteException from the service is ignored, leaving the track
                        // unchanged.
                        service.prev(true);
                    } catch (RemoteException e3) {

                    }
                }
                return;
            }
            case 4: {
                PlaybackService nextService = activity.service;
                if (nextService != null) {
                    try {
                        nextService.gotoNext(true);
                    } catch (RemoteException e3) {

                    }
                }
                return;
            }
            default: {
                int i5 = activity_car.mode;
                activity.getClass();
                try {
                    PlaybackService service = activity.service;
                    if (service != null) {
                        // Pausing stops the visualizer refreshing, and playing restarts it by
                        // posting its refresh runnable after 50 ms; a null visualizerView skips
                        // either step.
                        if (service.isPlaying()) {
                            activity.service.pause();
                            wizlr visualizer = activity.visualizerView;
                            if (visualizer != null) {
                                visualizer.stopRefreshing();
                            }
                        } else {
                            activity.service.play();
                            wizlr visualizer2 = activity.visualizerView;
                            if (visualizer2 != null) {
                                visualizer2.handler.postDelayed(visualizer2.refreshRunnable, 50L);
                            }
                        }
                        // The button and track info are refreshed after either branch so they
                        // match the new state.
                        activity.updatePlayButton();
                        activity.refreshTrackInfo();
                    }
                } catch (Exception e6) {
                    e6.printStackTrace();
                }
                return;
            }
        }
    }
}
