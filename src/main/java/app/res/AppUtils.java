/*
 * Static helpers shared across the app. They build image-loading display options once at class
 * load, find and create storage folders, and find subtitles in a subtitle folder or beside the
 * media file. Others read preferences, convert units and adjust views, and write audio tags
 * through jaudiotagger. findSubtitlePath calls getDir, which calls getStorageDir, so looking up a
 * subtitle can create folders. The task helpers read and set the status and cancelled fields of
 * AsyncTaskBase.
 */
package app.res;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import org.jaudiotagger.audio.exceptions.CannotWriteException;
import app.image.DisplayOptions;
import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import app.async.AsyncTaskBase;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.StringTokenizer;

import music.search.player.mp3player.cut.music.R;

import app.util.PathUtils;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.AndroidArtwork;
import org.jaudiotagger.tag.images.Artwork;

public abstract class AppUtils {

    /**
     * imageOptions delays each load by 100 ms, thumbOptions loads at once, and fadeOptions also
     * fades images in over 500 ms. All three cache in memory and on disk and decode as RGB_565.
     */
    public static final DisplayOptions imageOptions, thumbOptions, fadeOptions;

    public static final int HIGHLIGHT_COLOR = Color.parseColor("#5000AEFF");

    public static final String externalStoragePath;

    static {
        DisplayOptions builder = new DisplayOptions();
        builder.cacheInMemory = true;
        builder.delayBeforeLoading = 100;
        builder.cacheOnDisk = true;
        builder.considerExifParams = false;
        builder.resetViewBeforeLoading = false;
        builder.imageScaleType = 3;
        // RGB_565 uses two bytes per pixel instead of four, halving bitmap memory but dropping
        // alpha.
        builder.setBitmapConfig(Bitmap.Config.RGB_565);
        // new Handler() binds to the looper of the thread that first loads this class and throws
        // if that thread has none.
        builder.handler = new Handler();
        imageOptions = new DisplayOptions(builder);

        DisplayOptions thumbBuilder = new DisplayOptions();
        thumbBuilder.cacheInMemory = true;
        thumbBuilder.cacheOnDisk = true;
        thumbBuilder.considerExifParams = false;
        thumbBuilder.resetViewBeforeLoading = false;

        thumbBuilder.imageScaleType = 3;
        thumbBuilder.setBitmapConfig(Bitmap.Config.RGB_565);
        thumbBuilder.handler = new Handler();
        thumbOptions = new DisplayOptions(thumbBuilder);

        DisplayOptions builder2 = new DisplayOptions();
        builder2.displayer = new FadeInBitmapDisplayer(500);
        builder2.cacheInMemory = true;
        builder2.delayBeforeLoading = 100;
        builder2.cacheOnDisk = true;
        builder2.considerExifParams = false;
        builder2.resetViewBeforeLoading = false;
        builder2.imageScaleType = 3;
        builder2.setBitmapConfig(Bitmap.Config.RGB_565);
        builder2.handler = new Handler();
        fadeOptions = new DisplayOptions(builder2);

        // Resolved once at class load; isExternalPath compares paths against this value.
        externalStoragePath = Environment.getExternalStorageDirectory().getPath();
    }

    public static boolean isExternalPath(String str) {
        if (str == null)
            return false;

        if(str.startsWith("file://")) {
            str = str.substring(7);
        }

        if (!str.startsWith("/"))
            return false;

        return str.startsWith(externalStoragePath);

    }

    public static void setCancelled(AsyncTaskBase currentTask) {
        if (currentTask != null) {
            // Status 3 is the value isFinished treats as finished, so only an unfinished task is
            // flagged.
            if (currentTask.status != 3) {
                currentTask.cancelled = true;
            }
        }
    }

    /**
     * A null argument is ignored and close errors are swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException unused) {

        }
    }

    // Convert dp to pixels
    public static int dpToPx(int dp){
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // The cast truncates: 3 dp at density 1.5 gives 4.5, which is returned as 4.
        return (int) (dp * displayMetrics.density);
    }

    // Looks for a subtitle first in the subtitle folder, then next to the media file
    public static String findSubtitlePath(String mediaPath) {
        try {
            // The array order sets the priority: a _dwn.srt file wins over .srt, and so on down to
            // .txt.
            String[] extensions = new String[]{"_dwn.srt", ".srt", ".ssa", ".ass", ".scc", ".stl", ".smi", ".ttml", ".txt"};

            for (int i = 0; i < extensions.length; ++i) {

                // The first pass looks in the subtitle folder from getDir, which creates that
                // folder if needed.
                File file = new File(getDir().getAbsolutePath() + "/" + PathUtils.getFileNameFromPath(mediaPath) + extensions[i]);
                if (file.exists()) {
                    file.getAbsolutePath();
                    return file.getAbsolutePath();
                }
            }

            String prefix = "";
            try {
                if (mediaPath != null && mediaPath.contains("/") && mediaPath.contains("."))
                {
                    // Strips the last extension: /music/song.mp3 gives /music/song, so the second
                    // pass tries /music/song_dwn.srt, /music/song.srt and so on. Without both a
                    // slash and a dot, the prefix stays empty.
                    prefix = mediaPath.substring(0, mediaPath.lastIndexOf("."));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            for (int i = 0; i < extensions.length; ++i) {
                File file = new File (prefix + extensions[i]);
                if(file.exists()){
                    file.getAbsolutePath();
                    return file.getAbsolutePath();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when neither place has a candidate, or when an exception was printed.
        return null;
    }

    public static String getDefaultPrefs(Context context) {
        String s;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String sb = context.getResources().getString(R.string.fav);
        // The string resource fav is the fallback when key_def_prefs was never stored.
        s = prefs.getString("key_def_prefs", sb);
        return s;
    }

    public static int[] getDragOrder(Context context) {
        int[] result;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        try {

            // Stored as a comma-separated list of nine ints; the default is the identity order.
            String order = prefs.getString("key_dragordrv2", "0,1,2,3,4,5,6,7,8");
            StringTokenizer st = new StringTokenizer(order, ",");
            result = new int[9];
            // Missing tokens leave zeros and extra tokens are ignored, so "2,0,1" gives
            // [2,0,1,0,0,0,0,0,0]. A non-numeric token replaces the whole result with the default
            // order.
            for (int i = 0;i<9;i++) {
                   if (st.hasMoreTokens())
                   result[i] = Integer.parseInt(st.nextToken());
            }
        }
        catch (Exception NumberFormatException) {
            result = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8};
        }
        return result;
    }

    public static String getStorageDir(int dir, String name) {
        File folder = null;
        String baseDir;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From Android 11 on, folders are created inside the public media directories
            switch (dir) {
                // Codes 112, 113 and 114 pick the public Music, Movies and Pictures directories.
                // name may contain slashes, because mkdirs builds the whole chain.
                case 112:
                    baseDir = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_MUSIC) + "/" + name;
                    folder = new File(baseDir);
                    break;
                case 113:
                    baseDir = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_MOVIES) + "/" + name;
                    folder = new File(baseDir);
                    break;
                case 114:
                    baseDir = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES) + "/" + name;
                    folder = new File(baseDir);
                    break;
            }


        } else {
            // Before Android 11, dir is ignored and name is created under the external storage
            // root.
            folder = new File(Environment.getExternalStorageDirectory() + "/" + name);
        }

        // A folder that neither exists nor can be created yields an empty string instead of a
        // path.
        if (!(folder.exists() || folder.mkdirs())) {
            folder = null;
        }

        String path;
        if(folder!=null) {
            path = folder.getAbsolutePath();
        }
        else
            path = "";

        return path;
    }

    public static File getDir() {
        File dir;
        // The subtitle folder sits under Music on Android 11 and later, and under the storage root
        // before that.
        dir = new File(AppUtils.getStorageDir(112, "Mp3_Player/Subtitle"));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static boolean isAudioFile(String f) {
        String[] extensions = new String[]{".mp3", ".ogg", ".wav", ".aac", ".amr",".m4a"};

        try {
            // Lower-casing makes the match case-insensitive, so SONG.MP3 counts. A null name
            // throws inside the try, and false is returned.
            String lower = f.toLowerCase(Locale.getDefault());
            for (String s : extensions) {
                if (lower.endsWith(s)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;

    }

    public static boolean isFinished(AsyncTaskBase task) {
        // A null task counts as not finished.
        return task != null && task.status == 3;
    }

    public static boolean isRtl(Resources resources) {
        return resources.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static void blackenActionBar(FragmentActivity activity) {
        try {
            // The action-mode bar may be absent, for instance before any action mode has started,
            // hence the null check.
            View blackBar = activity.getWindow().getDecorView().findViewById(androidx.appcompat.R.id.action_mode_bar);
            if (blackBar != null)
                blackBar.setBackgroundColor(Color.BLACK);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static boolean writeTags(TagData data) {
        // A null, missing or empty path returns false before the file is touched.
        if (data == null || data.path == null || "".equals(data.path)) {
            return false;
        }

        boolean result = false;
        File file = new File(data.path);
        AudioFile audioFile = null;
        Tag tag = null;
        try {
            // A failed read leaves audioFile null; setting a field on the resulting null tag then
            // throws, and the outer catch returns false.
            audioFile = AudioFileIO.read(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (audioFile != null) {
                if (audioFile.getTag() == null) {
                    // A file without a tag gets its format's default tag, so fields can be set on
                    // it.
                    audioFile.setTag(audioFile.createDefaultTag());
                }
                tag = audioFile.getTag();
            }

            // Artwork is embedded from the given image file.
            if (data.artworkFile != null) {
                data.artworkFile.getAbsolutePath();
                Artwork artworkAndroid = AndroidArtwork.createArtworkFromFile(data.artworkFile);
                tag.setField(artworkAndroid);
            }

            // Only non-null fields are written; the others keep their existing values in the tag.
            if (data.title != null) {
                tag.setField(FieldKey.TITLE, data.title);
            }

            if (data.artist != null) {
                tag.setField(FieldKey.ARTIST, data.artist);
            }

            if (data.album != null) {
                tag.setField(FieldKey.ALBUM, data.album);
            }

            if (data.composer != null) {
                tag.setField(FieldKey.COMPOSER, data.composer);
            }

            // Only four-digit years are written: 2021 is written, while 0 or 99 is skipped.
            if (data.year > 999 && data.year < 10000) {
                tag.setField(FieldKey.YEAR, String.valueOf(data.year));
            }

            // A zero or negative track number leaves the track field unchanged.
            if (data.track > 0) {
                tag.setField(FieldKey.TRACK, String.valueOf(data.track));
            }

            try {
                audioFile.setTag(tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // A CannotWriteException returns false directly; other exceptions reach the outer
                // catch and also yield false.
                AudioFileIO.write(audioFile);
            } catch (CannotWriteException e1) {
                e1.printStackTrace();
                return false;
            }

            // True only after the write has completed.
            result = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;

    }
}
