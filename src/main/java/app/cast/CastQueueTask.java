/*
 * Builds a Cast media queue from local file paths and loads it on the connected receiver. For each
 * path it registers the file with the shared HTTP server held statically in ArtworkLoader, builds
 * a stream URL, loads a bitmap for the file through ImageLoader, saves it as a PNG on external
 * storage and serves that too. Both URLs go into MediaInfo and MediaQueueItem objects. After the
 * loop the finished array goes to the remote media client with the start position, and local
 * crossfade is switched off. If any item has no stream URL, the whole run stops before anything is
 * sent.
 */
package app.cast;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;
import com.google.android.gms.common.internal.Preconditions;

import artwork.ArtworkLoader;

import cast.CastHelper;
import app.session.CastRemoteSession;
import app.session.MediaStatusListener;

import app.image.ImageLoader;

import app.music.util.MediaUtils;
import app.music.util.PlaybackService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Random;

import music.search.player.mp3player.cut.music.MainActivity;

import org.apache.commons.io.FileUtils;

public final class CastQueueTask implements Runnable {

    public final Context context;
    public final CastHelper castSession;
    /**
     * Raw list whose elements are cast to String file paths, in queue order.
     */
    public final ArrayList paths;
    /**
     * Index into paths of the item the receiver should start with.
     */
    public final int startPosition;
    /**
     * Used only to start the shared server when it is not yet running.
     */
    public final ArtworkLoader serverHelper;

    public CastQueueTask(Context context, ArrayList paths, ArtworkLoader artworkLoader, CastHelper castHelper, int startPosition) {
        this.context = context;
        this.paths = paths;
        this.serverHelper = artworkLoader;
        this.castSession = castHelper;
        this.startPosition = startPosition;
    }

    @Override
    public final void run() {
        MediaQueueItem queueItem[];
        MediaInfo mediaInfo;
        String imageUrl;
        String streamUrl;
        // Context must be a MainActivity, or the cast throws; a finishing activity skips all work.
        if (!((MainActivity) context).isFinishing()) {
            MediaInfo previewMediaInfo = null;
            int queueCount = paths.size();
            // Every slot is filled in loop order, or run returns before the array is used.
            queueItem = new MediaQueueItem[queueCount];
            for (int i = 0; i < queueCount; i++) {
                String path = (String) paths.get(i);
                // Start the local HTTP server on first use.
                if (ArtworkLoader.server == null) {
                    serverHelper.startServer();
                }
                streamUrl = null;
                try {
                    // Serve the song's folder and address the file by its index and encoded name.
                    int lastIndex= path.lastIndexOf('/');
                    String name="";
                    // A slash at index 0 or 1, as in "/a.mp3", is not split: name stays "" and dir
                    // ".". For "/sdcard/x.mp3", lastIndex is 7, giving name "x.mp3" and dir
                    // "/sdcard".
                    if(lastIndex>1){
                        name=path.substring(lastIndex + 1);
                    }
                    String dir=".";
                    if(lastIndex>1){
                        dir=path.substring(0, lastIndex);
                    }
                    ArtworkLoader.server.setRootDirectory(new File(dir));
                    // The root holds only one folder at a time, so each item is also registered
                    // under its queue index, and items from other folders stay reachable.
                    String key = i + "_" + name;
                    ArtworkLoader.server.files.put(key, new File(path));
                    // URLEncoder turns spaces into '+', so "0_my song.mp3" becomes "0_my+song.mp3"
                    // in the URL. Port 8090 must match the one used for artwork URLs.
                    streamUrl= "http://" + ArtworkLoader.ipAddress + ":" + 8090 + "/" + URLEncoder.encode(key, "utf-8");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (streamUrl == null) {
                    // previewMediaInfo is never assigned, so a failed stream URL leaves mediaInfo
                    // null and the null check below ends run.
                    mediaInfo = previewMediaInfo;
                } else {
                    imageUrl = null;
                    boolean served=false;
                    File file = new File(path);
                    try {
                        if (path != null && file.exists()) {
                            Random random = new Random();
                            // Names range from cast0 to cast999 and are picked per item.
                            String imageName = "cast" + random.nextInt(1000);

                            Uri uri = Uri.fromFile(new File(path));
                            // Loads synchronously on this thread; a null bitmap leaves the item
                            // without artwork.
                            Bitmap bitmap = ImageLoader.getInstance().loadImageSync(uri.toString(), null);

                            if (bitmap != null) {
                                try {
                                    File directory = new File(Environment.getExternalStorageDirectory() + "/musicplayer/");
                                    if (!directory.exists()) {
                                        directory.mkdirs();
                                    }
                                    try {
                                        // The first item empties the folder before writing, so only
                                        // this queue's artwork files stay there.
                                        if (i == 0) {
                                            FileUtils.cleanDirectory(directory);
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    File finalfile = new File(Environment.getExternalStorageDirectory() + "/musicplayer/" + imageName + ".png");
                                    try {
                                        OutputStream out = new FileOutputStream(finalfile);
                                        try {
                                            bitmap.compress(Bitmap.CompressFormat.PNG, 85, out);
                                            out.flush();
                                        } finally {
                                            out.close();
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    // The artwork URL is set only if the server accepted the file;
                                    // otherwise it stays null.
                                    served = ArtworkLoader.registerFile(finalfile);
                                    if (served) {
                                        imageUrl = "http://" + ArtworkLoader.ipAddress + ":" + 8090 + "/" + imageName +".png";
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    if (imageUrl == null) {
                        // Empty string keeps Uri.parse below from getting null.
                        imageUrl = "";
                    }
                    // Fallback title "Title" and empty subtitle apply when the file no longer
                    // exists; otherwise the subtitle carries the absolute path.
                    String fileName = "Title";
                    String artist = "";
                    File file2 = new File(path);
                    if (file2.exists()) {
                        fileName = file2.getName();
                        artist = file2.getAbsolutePath();
                    }
                    MediaMetadata mediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
                    mediaMetadata.putString(MediaMetadata.KEY_TITLE, fileName);
                    mediaMetadata.putString(MediaMetadata.KEY_SUBTITLE, artist);
                    Uri parse = Uri.parse(imageUrl);
                    mediaMetadata.addImage(new WebImage(parse, 0, 0));
                    mediaInfo = new MediaInfo.Builder(streamUrl)
                            .setContentType("video/*")
                            .setStreamType(1)
                            .setMetadata(mediaMetadata)
                            .build();
                }
                if (mediaInfo == null) {
                    return;
                }
                MediaQueueItem.Builder builder = new MediaQueueItem.Builder(mediaInfo);
                builder.setAutoplay(true);
                // Preload time is in seconds, so the receiver starts buffering the next item 20
                // seconds early.
                double preloadTime = (double) 20;
                if (Double.isNaN(preloadTime)) {
                    throw new IllegalArgumentException("preloadTime cannot be negative or NaN.");
                }
                builder.setPreloadTime(preloadTime);
                queueItem[i] = builder.build();
            }
            // If the session has no remote media client, the built queue is dropped, though
            // crossfade is still turned off below.
            CastRemoteSession session = castSession.getRemoteSession();
            RemoteMediaClient client = session.remoteMediaClient;
            if (client != null) {
                MediaStatusListener listener = new MediaStatusListener(session);
                // Throws unless run is executing on the main thread, so the task must be posted
                // there.
                Preconditions.checkMainThread("Must be called from the main thread.");
                client.h.add(listener);
                session.remoteMediaClient.u(queueItem, startPosition);
            }

            // Crossfade is switched off whether or not the queue was sent; a failure here is
            // swallowed.
            PlaybackService playbackService = MediaUtils.playbackService;
            if (playbackService != null) {
                try {
                    playbackService.setCrossfade(false);
                } catch (Exception ex) {
                    // ignored
                }
            }
        }
    }
}
