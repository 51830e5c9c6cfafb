// Stand-in for the patched opensub4j SubtitleFile the subtitle dialog calls (the OpenSubtitles
// service can't be had): a downloaded file of impl.OpenSubtitlesClientImpl's local folder.
// getContent(Context) saves it into the app's subtitle folder (app.res.AppUtils.getDir()) under
// the video's file name plus "_dwn.srt" (or "." and the format), where the player looks for it;
// the returned Content tells whether the copy was made.
package com.github.wtekiela.opensub4j.response;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class SubtitleFile {
    public final int id;
    public final File source;
    public String videoPath;
    public String subtitleFormat = "srt";

    public SubtitleFile(int id, File source) {
        this.id = id;
        this.source = source;
    }

    public int getSubtitleFileId() {
        return id;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setSubtitleFormat(String subtitleFormat) {
        this.subtitleFormat = subtitleFormat;
    }

    public Content getContent(Context context) {
        String name = videoPath.substring(videoPath.lastIndexOf('/') + 1);
        String suffix = "srt".equalsIgnoreCase(subtitleFormat) ? "_dwn.srt" : "." + subtitleFormat.toLowerCase();
        File target = new File(app.res.AppUtils.getDir(), name + suffix);
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return new Content(true, target);
        } catch (Exception e) {
            e.printStackTrace();
            return new Content(false, target);
        }
    }

    /** The outcome of a download: saved or not, and where. */
    public static class Content {
        public final Boolean saved;
        public final File file;

        public Content(Boolean saved, File file) {
            this.saved = saved;
            this.file = file;
        }

        public Boolean getContent() {
            return saved;
        }
    }
}
