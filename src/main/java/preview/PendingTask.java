package preview;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import music.search.player.mp3player.cut.music.video.vidplyr.VideoActivity;

/**
 * Loads the seek bar's preview frame of one video off the main thread. Only the latest requested
 * position is decoded; MultiTask's default branch stops it and releases the retriever.
 */
public final class PendingTask implements Runnable {
    public final VideoActivity activity;
    public final String path;
    /**
     * One background thread for every preview, so stopped tasks leave no thread behind.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "video-preview");
        thread.setDaemon(true);
        return thread;
    });
    public MediaMetadataRetriever retriever;
    public volatile boolean stopped;
    public volatile long requested = -1;

    public PendingTask(VideoActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    /**
     * Asks for the frame at position ms; an earlier request not yet decoded is dropped.
     */
    public final void request(long position) {
        if (stopped) return;
        synchronized (this) {
            requested = position;
        }
        executor.execute(this);
    }

    @Override
    public final void run() {
        long position;
        synchronized (this) {
            position = requested;
            requested = -1;
        }
        if (stopped || position < 0) return;
        try {
            if (retriever == null) {
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(path);
            }
            final Bitmap frame = retriever.getFrameAtTime(position * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame != null && !stopped && activity.previewImage != null) {
                activity.previewImage.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.previewImage.setImageBitmap(frame);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
