/*
 * A single Handler class serves several owners. The kind chosen at construction picks both how
 * target is cast and which branch handleMessage runs. Kind 0 eases a TextView's horizontal scroll
 * back to 0. Kinds 1, 3 and 5 drive repeating progress updates whose delay comes from the owner's
 * updateProgress. Kind 2 stops the playback service when it is idle, and kind 4 starts saving an
 * edited audio file. Kind 6 shows subtitle text through a weak reference. Any other kind toggles
 * the floating video controls.
 */
package app.music.util;

import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import java.io.File;
import java.lang.ref.WeakReference;

import music.search.player.mp3player.cut.music.Activity_Playback;
import music.search.player.mp3player.cut.music.Activity_openwith;
import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.Service_Playbck;
import music.search.player.mp3player.cut.music.activity_car;
import music.search.player.mp3player.cut.music.cutter.AudioEditor;
import music.search.player.mp3player.cut.music.fltser;
import music.search.player.mp3player.cut.music.video.vidplyr.services.videoflt;
import app.async.AsyncTaskBase;
import app.media.library.MediaTask;

public final class MessageHandler extends Handler {

    public final int kind;
    public final Object target;

    /**
     * The type must match the class of context, because handleMessage casts target by kind. Kind 6
     * needs the other constructor, since its branch expects a WeakReference.
     */
    public MessageHandler(ContextWrapper context, int type) {
        this.kind = type;
        this.target = context;
    }

    public MessageHandler(TextView host) {
        this.kind = 6;
        // The view is held weakly, so queued messages do not keep it reachable. handleMessage
        // ignores a cleared reference.
        this.target = new WeakReference<TextView>(host);
    }

    @Override
    public final void handleMessage(Message message) {
        int i = this.kind;
        Object target = this.target;
        switch (i) {
            case 0:
                TextView textView = (TextView) message.obj;
                // Each step keeps three quarters of the offset with integer division, for example
                // 100, 75, 56, 42, and later 4, 3, 2, 1, 0. The loop therefore always reaches 0
                // from a positive start.
                int scrollX = textView.getScrollX() * 3 / 4;
                textView.scrollTo(scrollX, 0);
                // Once the scroll reaches 0, end ellipsis is restored and no further step is
                // posted.
                if (scrollX == 0) {
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    return;
                }
                // The next step carries what=0 and the same view. It is sent 15 ms later through
                // Activity_Playback.prevRepeatListener rather than through this handler.
                Message scrollMessage = obtainMessage(0, textView);
                ((Activity_Playback) target).prevRepeatListener.sendMessageDelayed(scrollMessage, 15);
                return;
            case 1:
                if (message.what == 1) {
                    Activity_openwith activity_openwith = (Activity_openwith) target;
                    int openWithInit = Activity_openwith.initFlag;
                    // updateProgress returns the delay in milliseconds until the next tick.
                    long l = activity_openwith.updateProgress();
                    Handler handler = activity_openwith.progressHandler;
                    Message obtainMessage = handler.obtainMessage(1);
                    // Clearing any queued what=1 before sending keeps at most one pending tick, so
                    // repeated calls do not stack parallel loops.
                    handler.removeMessages(1);
                    handler.sendMessageDelayed(obtainMessage, l);
                    return;
                }
                return;
            case 2:
                Service_Playbck service_Playbck = (Service_Playbck) target;
                // The service stops only when all four hold: not playing, not paused temporarily,
                // not bound, and no pending what=1 on handler. State is saved before
                // stopSelf(startId), which does nothing if a newer start has arrived since.
                if (!service_Playbck.playing && !service_Playbck.pausedTemporarily && !service_Playbck.bound && !service_Playbck.handler.hasMessages(1)) {
                    service_Playbck.saveState(true);
                    service_Playbck.stopSelf(service_Playbck.startId);
                    return;
                }
                return;
            case 3:
                if (message.what == 1) {
                    activity_car carActivity = (activity_car) target;
                    int carInit = activity_car.initFlag;
                    // The delay returned by updateProgress is handed to the activity's own
                    // scheduleUpdate.
                    carActivity.scheduleUpdate(carActivity.updateProgress());
                    return;
                }
                return;
            case 4:
                CharSequence charSequence = (CharSequence) message.obj;
                AudioEditor audioEditor = (AudioEditor) target;
                File file = AudioEditor.outputDir;
                String obj = charSequence.toString();
                if (obj == null) {
                    return;
                }
                try {
                    // When mode equals 685 the save is skipped entirely.
                    if (audioEditor.mode == 685) {
                        return;
                    }
                    // The file name is built from the typed text plus a suffix of "_", the
                    // R.string.ringtone text and fileExtension. uniqueFile receives that name and
                    // suffix inside AudioEditor.outputDir.
                    String absolutePath = MediaUtils.uniqueFile(
                            AudioEditor.outputDir,
                            obj,
                            "_" + audioEditor.getString(R.string.ringtone) + audioEditor.fileExtension
                    ).getAbsolutePath();
                    // An earlier save task whose status is not 3 is flagged cancelled before
                    // saveDialog is replaced by the new task.
                    AsyncTaskBase previousTask = audioEditor.saveDialog;
                    if (previousTask != null && previousTask.status != 3) {
                        previousTask.cancelled = true;
                    }
                    audioEditor.saveDialog = new MediaTask(audioEditor, absolutePath);
                    audioEditor.saveDialog.execute(null);
                    return;
                } catch (Exception e) {
                    // Any failure while building the path or starting the task is printed, and
                    // nothing is saved.
                    e.printStackTrace();
                    return;
                }
            case 5:
                if (message.what == 1) {
                    fltser floatService = (fltser) target;
                    int fltserInit = fltser.NO_FLAGS;
                    long updateProgress = floatService.updateProgress();
                    Handler progressHandler = floatService.progressHandler;
                    // A null progressHandler ends the repeating updates.
                    if (progressHandler != null) {
                        Message progressMessage = progressHandler.obtainMessage(1);
                        progressHandler.removeMessages(1);
                        progressHandler.sendMessageDelayed(progressMessage, updateProgress);
                        return;
                    }
                    return;
                }
                return;
            case 6:
                // A cleared reference means the view is gone, and the message is dropped.
                TextView subtitleView = (TextView) ((WeakReference) target).get();
                if (subtitleView != null) {
                    // The text comes from the data bundle under "MSG_SUBTITLE_CONTENT". It is
                    // shown as a plain String, so span styling is lost.
                    Spanned spanned = (Spanned) message.getData().getCharSequence("MSG_SUBTITLE_CONTENT");
                    if (spanned != null) {
                        try {
                            subtitleView.setText(spanned.toString());
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    } else {
                        // A missing subtitle clears the view rather than leaving stale text.
                        subtitleView.setText((CharSequence) null);
                        return;
                    }
                } else {
                    return;
                }
            default:
                // In the video branch, what=1 hides the controls, what=2 sets the play button to
                // match videoView's playing state, and any other what is ignored.
                int what = message.what;
                if (what != 1) {
                    if (what == 2) {
                        videoflt service = (videoflt) target;
                        // With no play button there is nothing to update.
                        if (service.btnPlay != null) {
                            if (service.videoView.isPlaying()) {
                                service.btnPlay.setImageResource(R.drawable.widget_music_pause);
                                return;
                            } else {
                                service.btnPlay.setImageResource(R.drawable.widget_music_play_icon);
                                return;
                            }
                        } else {
                            return;
                        }
                    }
                    return;
                }
                videoflt floatingService = (videoflt) target;
                int videoInit = videoflt.STATE_IDLE;
                floatingService.setControlsVisible(false);
                return;
        }
    }
}
