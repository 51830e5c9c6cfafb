/*
 * Prepares and starts casting the current track. With a cast session and remote client present,
 * the background step writes the track's artwork as a PNG into an app storage directory and stores
 * a URL for it if ArtworkLoader.serve accepts the file. The post-execute step builds cast metadata
 * from the title, artist and that URL. It then either resumes an existing remote session or asks
 * the client to load the media, with CastConnectCallback handling the result.
 */
package app.music.util;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.BaseBundle;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Random;

import artwork.ArtworkLoader;
import app.res.AppUtils;
import app.async.AsyncTaskBase;

import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.Service_Playbck;

import org.apache.commons.io.FileUtils;

public final class CastMediaLoadTask extends AsyncTaskBase {
    public String artworkUrl;
    public final String mediaUrl;
    public final Service_Playbck service;
    public final String title;

    public CastMediaLoadTask(Service_Playbck service, String url, String title) {
        this.service = service;
        this.mediaUrl = url;
        this.title = title;
    }

    @Override
    public final Object doInBackground(Object[] args) {
        String[] objs = (String[]) args;
        if (!cancelled) {
            Service_Playbck service = this.service;
            if (service.castSession != null && service.remoteMediaClient != null) {
                File file = null;
                // A random suffix from 0 to 999 gives each load a new file name and URL; for
                // example, title "Song" may become "Song417".
                String str = this.title + (new Random().nextInt(1000));
                // Artwork is written and served only while the service has a cursor; otherwise
                // artworkUrl stays null and no image is sent.
                if (service.cursor != null) {
                    Bitmap art = MediaUtils.loadArtwork(service, service.getAudioId(), service.getAlbumId(), true);
                    if (art != null) {
                        File file2 = null;
                        try {
                            file2 = new File(AppUtils.getStorageDir(114, ".mp3player"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (file2 != null && file2.exists()) {
                                // Emptying the directory first leaves only the newest artwork file
                                // in it; a failure here is printed and writing still goes ahead.
                                FileUtils.cleanDirectory(file2);
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        file = new File(file2, str + ".png");
                        try {
                            OutputStream stream = new FileOutputStream(file);
                            try {
                                // The stream is closed in finally even if compress throws; errors
                                // are printed and serving is still attempted.
                                art.compress(Bitmap.CompressFormat.PNG, 85, stream);
                                stream.flush();
                            } finally {
                                stream.close();
                            }
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                    // the artwork is published through the local server on port 8090
                    if (ArtworkLoader.serve(file)) {
                        // The URL is built from service.ipAddress and the same file name that was
                        // written.
                        this.artworkUrl = "http://" + service.ipAddress + ":8090/" + str + ".png";
                    }
                }
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object arg) {
        Void objs = (Void) arg;
        if (!cancelled) {
            Service_Playbck service = this.service;
            if (service.castSession != null && service.remoteMediaClient != null) {
                MediaMetadata m = new MediaMetadata(1);
                MediaMetadata.o(1, "com.google.android.gms.cast.metadata.TITLE");
                BaseBundle bundle = m.m;
                bundle.putString("com.google.android.gms.cast.metadata.TITLE", this.title);
                String artist = service.getArtist();
                MediaMetadata.o(1, "com.google.android.gms.cast.metadata.ARTIST");
                bundle.putString("com.google.android.gms.cast.metadata.ARTIST", artist);
                // The artwork URL set in doInBackground, if any, is used here as the single image.
                if (this.artworkUrl != null) {
                    m.l.add(new WebImage(Uri.parse(this.artworkUrl), 0, 0));
                }


                MediaInfo.Builder builder = new MediaInfo.Builder(this.mediaUrl);
                builder.c = service.getString(R.string.content_type_music);
                builder.b = 1;
                builder.d = m;
                MediaInfo mediaInfo = builder.a();

                try {
                    // castMediaLoaded is cleared before either branch and set true here only when
                    // resuming; on a fresh load CastConnectCallback sets it.
                    service.castMediaLoaded = false;
                    // When resumeCast is set and the client's o() check passes, the local position
                    // moves to the client's d() value, with notifySeek off for that seek only.
                    if (service.resumeCast && service.remoteMediaClient.o()) {
                        service.notifySeek = false;
                        service.seek(service.remoteMediaClient.d());
                        service.notifySeek = true;
                        if (!service.paused) {
                            // castPlayPending is raised and a ServiceTask with code 1 is posted
                            // 500 ms later, before play is called.
                            service.castPlayPending = true;
                            ServiceTask task = new ServiceTask(service, 1);
                            service.handler.postDelayed(task, 500L);
                            service.play();
                        }
                        service.castMediaLoaded = true;
                    } else {
                        service.notifyChange("com.android.music.castupdatenotconnected");
                        service.remoteMediaClient.q(mediaInfo).setResultCallback(new CastConnectCallback(this));
                    }
                    // resumeCast is cleared after either branch, so only the next load after it is
                    // set resumes; an exception skips this reset.
                    service.resumeCast = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
