/*
 * Receives the bind and unbind callbacks for a playback service and wires the resulting proxy into
 * one of three holders chosen by kind: the playback activity, the wear service, or the car
 * activity. On connect, each branch converts the IBinder through PlaybackStub.asInterface and
 * stores it on its target. The two activity branches then refresh their track display, set up the
 * queue pager or the visualizer, and start UI updates once the service reports some state. On
 * disconnect the proxy field is cleared and activity targets finish, while the wear service only
 * clears bound. kind and target are fixed at construction, so one instance serves a single binding
 * for its whole life.
 */
package app.connect;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;

import androidx.core.content.ContextCompat;

import music.search.player.mp3player.cut.music.Activity_Playback;
import music.search.player.mp3player.cut.music.WearAppService;
import music.search.player.mp3player.cut.music.activity_car;
import music.search.player.mp3player.cut.music.extras.wizlr;

import app.res.PageTransformer;

import app.music.util.MediaUtils;
import app.music.util.PlaybackService;
import app.music.util.PlaybackStub;
import app.music.util.PlayerPagerAdapter;

/**
 * One ServiceConnection class serves three binding sites. kind picks the branch, and target must be
 * the matching type for that kind, or the cast throws ClassCastException.
 */
public final class MultiServiceConnection implements ServiceConnection {
    public final int kind;
    public final Object target;

    /**
     * Nothing is checked here, so a mismatched kind and target fails only when a callback first
     * runs its cast.
     */
    public MultiServiceConnection(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        switch (kind) {
            case 1: {
                Activity_Playback playback = (Activity_Playback) target;
                // The assignment and the null test share one expression: track info and icons
                // refresh only when the binder yields a proxy, but the pager setup below runs
                // either way.
                if ((playback.playbackService = PlaybackStub.asInterface(service)) != null) {
                    Uri data = playback.getIntent().getData();
                    if (data != null && data.toString().length() > 0) {
                        String path = "file".equals(data.getScheme()) ? data.getPath() : data.toString();
                        try {
                            // Stop, load, then play, so the current track is halted before the
                            // requested file replaces it.
                            playback.playbackService.stop();
                            playback.playbackService.playFile(path);
                            playback.playbackService.play();
                            // Replacing the intent drops its data URI, so a later reconnect does
                            // not start the same file again.
                            playback.setIntent(new Intent());
                        } catch (Exception e) {
                            e.toString();
                        }
                    }
                    playback.refreshTrackInfo();
                    playback.updatePlayPauseIcon();
                }
                // The pager adapter is rebuilt on every connect, and the queue is copied into it
                // from the service straight away.
                playback.queueAdapter = new PlayerPagerAdapter(playback, playback);
                playback.viewPager.setPageTransformer(true, new PageTransformer());
                playback.viewPager.setAdapter(playback.queueAdapter);
                playback.viewPager.setOffscreenPageLimit(2);
                PlayerPagerAdapter adapter = playback.queueAdapter;
                try {
                    PlaybackService playbackService = adapter.playback.playbackService;
                    // items and count are filled only when the adapter's playback has a service,
                    // so a null proxy leaves the adapter empty.
                    if (playbackService != null) {
                        adapter.items = playbackService.getQueue();
                        adapter.count = playbackService.getQueueCount();
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The listeners are removed before jumping to the queue position and this activity
                // is added back afterwards, so the programmatic setCurrentItem does not reach its
                // page-change callback; with a null proxy the call throws, is caught, and the
                // pager stays on its first page.
                playback.viewPager.clearOnPageChangeListeners();
                try {
                    playback.viewPager.setCurrentItem(playback.playbackService.getQueuePosition(), false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                playback.viewPager.addOnPageChangeListener(playback);
                try {
                    // The progress loop and the shuffle and repeat icons start when the service
                    // reports any state at all: a non-negative position, active playback, or a
                    // loaded path.
                    if (playback.playbackService.getCurrentId() >= 0L || playback.playbackService.isPlaying()
                            || playback.playbackService.getPath() != null) {
                        playback.scheduleUpdate(1);
                        playback.updateShuffleIcon();
                        playback.updateRepeatIcon();
                    }
                    // refreshVisualizer runs whether or not the state test passes, but inside the
                    // same try, so an exception from the test skips it.
                    playback.refreshVisualizer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 2: {
                WearAppService wearService = (WearAppService) target;
                wearService.service = PlaybackStub.asInterface(service);
                // bound is set even when asInterface returns null, so bound alone does not mean
                // service is non-null.
                wearService.bound = true;
                break;
            }
            // Every kind other than 1 and 2 lands here and expects an activity_car target.
            default: {
                activity_car car = (activity_car) target;
                car.service = PlaybackStub.asInterface(service);
                // Track info and the play button refresh before the null check below, so they run
                // with a null service too.
                car.refreshTrackInfo();
                car.updatePlayButton();
                try {
                    if (car.service != null) {
                        // A fresh visualizer view replaces whatever the container held, on each
                        // connect.
                        car.visualizerView = new wizlr(car);
                        car.visualizerContainer.removeAllViews();
                        car.visualizerContainer.addView(car.visualizerView);
                        wizlr visualizerView = car.visualizerView;
                        // The audio session comes from the shared MediaUtils.playbackService, not
                        // from car.service; 0 is passed when that static is null or its call
                        // throws.
                        PlaybackService current = MediaUtils.playbackService;
                        int audioSessionId;
                        if (current != null) {
                            try {
                                audioSessionId = current.getAudioSessionId();
                            } catch (Exception e) {
                                audioSessionId = 0;
                            }
                        } else {
                            audioSessionId = 0;
                        }
                        visualizerView.startVisualizer(audioSessionId);
                        wizlr view = car.visualizerView;
                        if (view.enabled) {
                            Context context = view.context;
                            // The visualizer is enabled and its refresh runnable posted after 50
                            // ms only when view.enabled is set and RECORD_AUDIO is granted, 0
                            // being PackageManager.PERMISSION_GRANTED.
                            if (ContextCompat.checkSelfPermission(context, "android.permission.RECORD_AUDIO") == 0) {
                                Visualizer visualizer = view.visualizer;
                                if (visualizer != null) {
                                    visualizer.setEnabled(true);
                                }
                                view.handler.postDelayed(view.refreshRunnable, 50L);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                try {
                    // Same three-way state test as the playback branch; when car.service is null
                    // the call throws and is swallowed below.
                    if (car.service.getCurrentId() >= 0L || car.service.isPlaying()
                            || car.service.getPath() != null) {
                        car.refreshControls();
                    }
                } catch (Exception e) {
                    // the service may be gone or not ready yet
                }
                break;
            }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        switch (kind) {
            case 1: {
                Activity_Playback playback = (Activity_Playback) target;
                // The field is nulled before finish() so anything running during finishing sees
                // null rather than the dead proxy.
                playback.playbackService = null;
                playback.finish();
                break;
            }
            case 2:
                ((WearAppService) target).bound = false;
                break;
            default: {
                activity_car car = (activity_car) target;
                car.service = null;
                car.finish();
                break;
            }
        }
    }
}
