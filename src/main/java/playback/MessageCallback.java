/*
 * Runs on the activity's uiHandler and turns message codes into updates of VideoActivity's views,
 * fields and window. Each branch reads the activity's state directly. Messages that arrive once
 * the activity is finishing are swallowed. An exception in any branch is printed and not thrown,
 * so every message is reported as handled.
 */
package playback;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import app.media.MediaUtils;
import captions.SubtitleFetcher;
import app.res.AppUtils;
import music.search.player.mp3player.cut.music.video.vidplyr.VideoActivity;
import music.search.player.mp3player.cut.music.video.vidplyr.widget.HVideoView;

/**
 * The video player's uiHandler messages: 1 hide the controls, 2 refresh the seek bar and times
 * (again every second while the controls show), 3 hide the text overlay, 33 hide the
 * volume/brightness/zoom overlay, 56 load the video's own subtitle file if there is one (dropping
 * another video's), 57 apply
 * the display mode saved for this file and rotation, 58 restore the saved brightness on start,
 * 59 refresh the play button's icon.
 */
public final class MessageCallback implements Handler.Callback {
    public final VideoActivity activity;
    public final int kind;

    public MessageCallback(VideoActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        VideoActivity act = activity;
        // Returning true here also stops the self-rescheduling refresh (2) once the activity is
        // finishing, so no late tick touches views being torn down.
        if (act.isFinishing()) return true;
        try {
            switch (msg.what) {
                case 1:
                    act.hideControls(false);
                    break;
                case 2: {
                    HVideoView view = act.videoView;
                    // Without a player there is nothing to measure, and the refresh loop is not
                    // rescheduled from this call.
                    if (view == null || view.player == null) break;
                    long position = act.getPlaybackPosition();
                    long duration = view.player.getDuration();
                    // A duration of 0 or less leaves the bar and both texts as they are, but the
                    // loop below still reschedules while the controls show.
                    if (duration > 0) {
                        act.seekBar.setMax((int) duration);
                        // While the user scrubs, the thumb and time text under the finger are not
                        // overwritten.
                        if (!act.isSeeking) {
                            act.seekBar.setProgress((int) position);
                            act.timeText.setText(MediaUtils.formatDuration(position));
                        }
                        act.lengthText.setText(MediaUtils.formatDuration(duration));
                    }
                    if (act.controlsVisible) {
                        act.uiHandler.removeMessages(2);
                        // Removing queued ticks first keeps a single loop. The delay lands on the
                        // next whole second of position: at 3400 ms the next tick comes after 600
                        // ms.
                        act.uiHandler.sendEmptyMessageDelayed(2, 1000 - position % 1000);
                    }
                    break;
                }
                case 3:
                    MediaUtils.setViewVisibility(View.INVISIBLE, act.infoOverlay);
                    act.overlayText.setVisibility(View.GONE);
                    act.overlayText2.setVisibility(View.GONE);
                    break;
                case 33:
                    MediaUtils.setViewVisibility(View.INVISIBLE, act.infoOverlay2);
                    act.percentText.setVisibility(View.GONE);
                    break;
                case 56: {
                    SubtitleFetcher fetcher = act.subtitleManager;
                    // Skips when subtitles are not ready, there is no path, or the fetcher already
                    // belongs to this video.
                    if (!act.subtitleReady || act.currentPath == null
                            || fetcher != null && act.currentPath.equals(fetcher.videoPath)) break;
                    // another video's subtitle goes, with its delay
                    if (fetcher != null) {
                        // shutdownNow interrupts the earlier video's loading; clearing the
                        // document, shown cue, delay and text stops its lines from appearing over
                        // the new video.
                        if (fetcher.executor != null) fetcher.executor.shutdownNow();
                        fetcher.document = null;
                        fetcher.shown = null;
                        fetcher.delay = 0;
                        act.subtitleText.setText("");
                    }
                    // videoPath is set only after a file is found and loaded. When none is found,
                    // the fetcher keeps the earlier path, so the next 56 repeats the reset.
                    String subtitlePath = AppUtils.findSubtitlePath(act.currentPath);
                    if (subtitlePath != null) {
                        act.loadSubtitle(subtitlePath);
                        if (act.subtitleManager != null) act.subtitleManager.videoPath = act.currentPath;
                    }
                    break;
                }
                case 57: {
                    HVideoView view = act.videoView;
                    if (view == null) break;
                    // The key joins path, "video_ratio" and the current rotation, so each file
                    // keeps a mode per orientation; RATIOS[0] is the default.
                    int ratio = act.musicPrefs.getInt(act.currentPath + "video_ratio" + VideoActivity.getDisplayRotation(), HVideoView.RATIOS[0]);
                    // If the saved value is not in RATIOS, ratioIndex keeps its old value while
                    // currentRatio still takes the saved one.
                    for (int i = 0; i < HVideoView.RATIOS.length; i++) {
                        if (HVideoView.RATIOS[i] == ratio) view.ratioIndex = i;
                    }
                    view.currentRatio = ratio;
                    if (view.renderView != null) view.renderView.onRatioChanged(ratio);
                    break;
                }
                case 58: {
                    SharedPreferences prefs = act.defaultPrefs;
                    if (prefs.getBoolean("save_brightness", false)) {
                        WindowManager.LayoutParams attributes = act.getWindow().getAttributes();
                        // The default of -1 is negative, which for screenBrightness means the
                        // system's own brightness.
                        attributes.screenBrightness = prefs.getFloat("brightness_value", -1.0f);
                        act.getWindow().setAttributes(attributes);
                    }
                    VideoActivity.updatePlayPauseIcon(act);
                    break;
                }
                case 59:
                    VideoActivity.updatePlayPauseIcon(act);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
