/*
 * Static helpers used by the search screen and list menus to query MediaStore audio tables, turn
 * cursors into model lists, format times and speeds, and act on lists of video paths. Each search
 * runs a prefix LIKE query and, when that returns fewer than its cap, adds a second query for
 * names containing the text further in, then trims to the cap. The readSongs, readAlbums and
 * readArtists readers close the cursor they get and read columns by position, so they depend on
 * the projection order their callers use. Menu actions dispatch to openFileList, playVideos or
 * shareTracks, and the two battery methods share preference keys in MultiTypeHolder's primary
 * preferences.
 */
package app.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import music.search.player.mp3player.cut.music.Activity_search;
import music.search.player.mp3player.cut.music.FileAccessVideo;
import music.search.player.mp3player.cut.music.MainActivity;
import music.search.player.mp3player.cut.music.MyApplication;
import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.video.vidplyr.VideoActivity;
import music.search.player.mp3player.cut.music.video.vidplyr.services.videoflt;

import org.json.JSONException;
import org.json.JSONObject;

import actions.BaseDialogFragment;
import app.cast.CastQueueTask;
import artwork.ArtworkLoader;
import cast.CastHelper;
import app.links.LinkOpener;
import app.model.AlbumItem;
import app.model.ArtistItem;
import app.model.TrackItem;
import app.music.util.PlaybackService;
import app.audio2.PresetData;
import app.premium.BatteryOptDialog;
import app.premium.MultiTypeHolder;

public abstract class MediaUtils {
    /**
     * Both mode constants equal 0, so they compare as the same value.
     */
    public static final int DEFAULT_MODE = 0;
    public static final int MODE_NORMAL = 0;
    public static final LinkOpener requestPool = new LinkOpener(12);

    /**
     * Prefix stage of the song search; the argument array must hold exactly one value for the
     * single placeholder. The TextUtils check tests a non-empty literal, so the selection is
     * always "title != '' AND title LIKE ?", which also leaves out blank titles.
     */
    public static Cursor querySongs(Activity_search activitySearch, String[] appBarMenus) {
        // Column order must match the indices readSongs reads: 0 id, 1 title, 3 album, 7 album_id.
        String[] projection = {"_id", "title", "artist", "album", "duration", "track", "artist_id", "album_id"};
        String selection = TextUtils.isEmpty("title LIKE ?") ? "title != ''" : "title != '' AND title LIKE ?";
        return app.music.util.MediaUtils.queryMedia(activitySearch, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, appBarMenus, "title COLLATE NOCASE ");
    }

    /**
     * Locale.US keeps a dot as the decimal separator; e.g. 1.5f gives "1.50x".
     */
    public static String formatSpeed(float f) {
        String pattern = "%.2fx";
        return String.format(Locale.US, pattern, new Object[]{f});
    }

    /**
     * Builds TrackItem objects from id, album id, title and album; the artist, duration, track and
     * artist-id columns are read but discarded. The cursor is closed even when empty, and a null
     * cursor yields an empty list.
     */
    public static ArrayList readSongs(Cursor cursor) {
        ArrayList songs = new ArrayList();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                long id = cursor.getLong(0);
                String title = cursor.getString(1);
                cursor.getString(2);
                String album = cursor.getString(3);
                cursor.getInt(4);
                cursor.getInt(5);
                cursor.getInt(6);
                long albumId = cursor.getLong(7);
                songs.add(new TrackItem(id, albumId, title, album));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return songs;
    }

    /**
     * Picks the app folder under external Android/data when requested, storage is mounted and
     * write permission is granted (0 is PERMISSION_GRANTED); otherwise the internal cache dir, and
     * last a path built from the package name.
     */
    public static File getCacheDirectory(Context context, boolean preferExternal) {
        File cacheDirectory = null;
        String storageState = "";
        String mounted = "mounted";
        try {
            String externalStorageState = Environment.getExternalStorageState();
            storageState = externalStorageState;
        } catch (NullPointerException unused) {
        } catch (IncompatibleClassChangeError unused2) {
        }
        if (preferExternal && mounted.equals(storageState) && context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
            File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
            if (!appCacheDir.exists()) {
                if (appCacheDir.mkdirs()) {
                    try {
                        // .nomedia is created only when the directory is made here, so media
                        // scanners skip the cached files; failure to create it is ignored.
                        new File(appCacheDir, ".nomedia").createNewFile();
                    } catch (IOException unused3) {
                    }
                } else {
                    // A failed mkdirs clears the choice so the internal cache dir is used instead.
                    appCacheDir = null;
                }
            }
            cacheDirectory = appCacheDir;
        }
        if (cacheDirectory == null) {
            cacheDirectory = context.getCacheDir();
        }
        if (cacheDirectory == null) {
            String dataPath = "/data/data/";
            cacheDirectory = new File(dataPath + context.getPackageName() + "/cache/");
        }
        return cacheDirectory;
    }

    /**
     * No-op for a null view.
     */
    public static void setViewVisibility(int visibility, View view) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Writes both flags that showBatteryDialog reads, under the same keys; apply saves in the
     * background.
     */
    public static void saveBatteryPrefs(Context context, boolean isFirstTime, boolean appStart) {
        String appStartKey = "battery_per_appstart";
        String firstTimeKey = "first_time_battery_per";
        SharedPreferences primary = (SharedPreferences) MultiTypeHolder.getInstance(context).primary;
        SharedPreferences.Editor editor = primary.edit();
        editor.putBoolean(firstTimeKey, isFirstTime);
        editor.putBoolean(appStartKey, appStart);
        editor.apply();
    }

    /**
     * Shares files that exist on disk as content URIs from the app's FileProvider authority;
     * missing paths and failed URI lookups are skipped. The chooser still opens if every path was
     * skipped, with an empty stream list. A null or empty list does nothing.
     */
    public static void shareTracks(Context context, ArrayList paths) {
        if (paths != null && paths.size() >= 1) {
            ArrayList uris = new ArrayList();
            Iterator<String> iterator = paths.iterator();
            while (iterator.hasNext()) {
                String path = iterator.next();
                try {
                    File file = new File(path);
                    String authority = "music.search.player.mp3player.cut.music.provider";
                    if (file.exists()) {
                        uris.add(FileProvider.getUriForFile(context, authority, file));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND_MULTIPLE");
            String subjectKey = "android.intent.extra.SUBJECT";
            String storeLink = " https://play.google.com/store/apps/details?id=com.example.app";
            intent.putExtra(subjectKey, context.getResources().getString(R.string.share_video_app_sub) + storeLink);
            intent.setType("audio/*");
            intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.send)));
        }
    }

    /**
     * At app start the dialog shows only when battery_per_appstart is true and optimization is not
     * yet ignored; otherwise it shows only when first_time_battery_per is false and optimization
     * is not ignored. isBatteryOptimizationIgnored returns false on any error, so an error lets
     * the dialog show.
     */
    public static void showBatteryDialog(AppCompatActivity appCompatActivity, boolean onAppStart) {
        boolean skipDialog;
        String firstTimeKey = "first_time_battery_per";
        String appStartKey = "battery_per_appstart";
        if (onAppStart) {
            SharedPreferences primary = (SharedPreferences) MultiTypeHolder.getInstance(appCompatActivity).primary;
            skipDialog = !primary.getBoolean(appStartKey, false) || isBatteryOptimizationIgnored(appCompatActivity);
        } else {
            SharedPreferences primary2 = (SharedPreferences) MultiTypeHolder.getInstance(appCompatActivity).primary;
            skipDialog = primary2.getBoolean(firstTimeKey, false) || isBatteryOptimizationIgnored(appCompatActivity);
        }
        if (!skipDialog) {
            new BatteryOptDialog().show(appCompatActivity.getSupportFragmentManager(), "ModalBottomSheet");
        }
    }

    /**
     * Zeroes the percent entry (key+"prog100", an int) and the position entry (key+"prog", a
     * long). commit writes synchronously when isApplied is true, apply writes in the background
     * otherwise; a null key or preferences does nothing.
     */
    public static void resetProgress(String key, SharedPreferences sharedPreferences, boolean isApplied) {
        SharedPreferences.Editor editor;
        if (sharedPreferences != null && key != null) {
            String percentKey = key.concat("prog100");
            String positionKey = key.concat("prog");
            editor = sharedPreferences.edit();
            editor.putInt(percentKey, 0);
            editor.putLong(positionKey, 0);
            if (isApplied) {
                editor.commit();
            } else {
                editor.apply();
            }
        }
    }

    /**
     * Checks run in order: "wfdkg" or "wfswl" equal to "1" returns false before "kgr" is read, so
     * {wfdkg:"1", kgr:"true"} gives false while {kgr:"true"} alone gives true. An empty map gives
     * false, and each value must be a String or the cast throws.
     */
    public static boolean isPlaybackRestricted(HashMap hashMap) {
        boolean restricted = false;
        if (!hashMap.isEmpty()) {
            String dkgFlag = (String) hashMap.get("wfdkg");
            String swlFlag = (String) hashMap.get("wfswl");
            if (dkgFlag != null && dkgFlag.equals("1") || swlFlag != null && swlFlag.equals("1")) {
                return false;
            }
            String kgrFlag = (String) hashMap.get("kgr");
            if (kgrFlag != null && kgrFlag.equals("true")) {
                restricted = true;
            }
        }
        return restricted;
    }

    /**
     * Starts FileAccessVideo with the paths and the fixed code 502 under "oprtn"; the list must
     * hold strings for putStringArrayList. Null or empty lists are ignored.
     */
    public static void openFileList(Context context, ArrayList paths) {
        if (paths != null && paths.size() >= 1) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("paths", paths);
            bundle.putInt("oprtn", 502);
            Intent intent = new Intent();
            intent.setClass(context, FileAccessVideo.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * A null list returns without notifying the dialog; an empty list finishes the dialog and
     * shows a toast. Otherwise the menu id picks open-for-delete, play from index 0, or share, and
     * any other id only finishes the dialog.
     */
    public static void handleMenuAction(Context context, ArrayList paths, int i, BaseDialogFragment baseDialogFragment) {
        if (paths != null) {
            if (paths.size() < 1) {
                if (baseDialogFragment != null) {
                    baseDialogFragment.onActionFinished();
                }
                Toast.makeText(context, context.getString(R.string.empty_plylst), Toast.LENGTH_SHORT).show();
                return;
            }
            if (i == R.id.action_delete) {
                openFileList(context, paths);
            } else if (i == R.id.action_play) {
                playVideos(context, paths, 0);
            } else if (i == R.id.action_send) {
                shareTracks(context, paths);
            }
            if (baseDialogFragment != null) {
                baseDialogFragment.onActionFinished();
            }
        }
    }

    /**
     * True when both are null; otherwise decided by a's equals.
     */
    public static boolean areEqualNullable(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static PresetData loadJsonPreference(SharedPreferences sharedPreferences, String key) {
        try {
            // A missing key passes "" to the parser, which gives null, as does a caught parse
            // exception.
            String json = sharedPreferences.getString(key, "");
            return new com.google.gson.Gson().fromJson(json, PresetData.class);
        } catch (com.google.gson.JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    // Drops everything after the record separator, then splits on the unit separator.
    public static String[] splitJoinedKeys(String joinedKey) {
        // Character 30 is the record separator joinWithSeparators writes before its key, so the
        // key is cut off; e.g. items a and b with key k yield ["a","b"]. The unit separator splits
        // as a literal regex, trailing empty parts are dropped, and an empty string yields one
        // empty element.
        int indexOf = joinedKey.indexOf(30);
        if (indexOf >= 0) {
            joinedKey = joinedKey.substring(0, indexOf);
        }
        return joinedKey.split(String.valueOf('\u001f'));
    }

    /**
     * Returns up to 7 albums: names starting with the text first, then, if fewer than 7, names
     * containing it after at least one character. The second query's NOT LIKE on the prefix
     * pattern keeps the two result sets disjoint, and the capped result is a subList view of the
     * backing list.
     */
    public static List queryAlbums(Activity_search activity, String artist) {
        String[] selectionArgs = {artist + "%"};
        String[] projection = {"_id", "album", "artist", "artist_id", "numsongs", "minyear"};
        Cursor cursor = app.music.util.MediaUtils.queryMedia(activity, MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection, "album LIKE ?", selectionArgs, "album COLLATE NOCASE ");
        List albums = readAlbums(cursor);
        if (albums.size() < 7) {
            // For "rock", "%_rock%" matches "Hard rock hits", while NOT LIKE "rock%" removes names
            // the first query already returned.
            String[] containsArgs = {"%_" + artist + "%", artist + "%"};
            String[] projection2 = {"_id", "album", "artist", "artist_id", "numsongs", "minyear"};
            albums.addAll(readAlbums(app.music.util.MediaUtils.queryMedia(activity, MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection2, "album LIKE ? AND album NOT LIKE ?", containsArgs, "album COLLATE NOCASE ")));
        }
        return albums.size() >= 7 ? albums.subList(0, 7) : albums;
    }

    /**
     * Reads id, album and artist by position; columns 3 to 5 are read and discarded. Closes the
     * cursor, and a null cursor gives an empty list.
     */
    public static ArrayList readAlbums(Cursor cursor) {
        ArrayList albums = new ArrayList();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                long id = cursor.getLong(0);
                String album = cursor.getString(1);
                String artist = cursor.getString(2);
                cursor.getLong(3);
                cursor.getInt(4);
                cursor.getInt(5);
                albums.add(new AlbumItem(id, album, artist));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return albums;
    }

    /**
     * Formats as H:MM:SS when at least one hour, else M:SS with unpadded minutes; sub-second parts
     * are truncated and a negative input gets a leading minus. E.g. 3725000 gives "1:02:05" and
     * -65000 gives "-1:05".
     */
    public static String formatDuration(long duration) {
        String pattern = "00";
        DecimalFormat decimalFormat;
        String minus = "-";
        String shortPrefix;
        boolean negative = duration < 0;
        duration = Math.abs(duration) / 1000;
        int seconds = (int) (duration % 60);
        duration = duration / 60;
        int minutes = (int) (duration % 60);
        duration = duration / 60;
        Locale locale = Locale.US;
        // The US-locale "00" pattern pads to two ASCII digits.
        decimalFormat = (DecimalFormat) NumberFormat.getInstance(locale);
        decimalFormat.applyPattern(pattern);
        if (duration > 0) {
            String prefix;
            prefix = "";
            if (negative) {
                prefix = minus;
            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(prefix);
            stringBuilder.append((int) duration);
            stringBuilder.append(":");
            stringBuilder.append(decimalFormat.format((long) minutes));
            stringBuilder.append(":");
            stringBuilder.append(decimalFormat.format((long) seconds));
            return stringBuilder.toString();
        }
        shortPrefix = "";
        if (negative) {
            shortPrefix = minus;
        }
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append(shortPrefix);
        stringBuilder2.append(minutes);
        stringBuilder2.append(":");
        stringBuilder2.append(decimalFormat.format((long) seconds));
        return stringBuilder2.toString();
    }

    /**
     * Takes the text between the last slash and the last dot and URL-decodes it as UTF-8, so
     * "/music/My%20Song.mp3" gives "My Song". A string with no slash comes back unchanged. With no
     * dot, or a last dot before the last slash, substring throws and "" is returned; null also
     * gives "".
     */
    public static String getDecodedFileName(String src) {
        String slash = "/";
        String dot = ".";
        if (src != null) {
            try {
                if (src.contains(slash)) {
                    src = src.substring(src.lastIndexOf(slash) + 1, src.lastIndexOf(dot));
                    try {
                        // URLDecoder also turns "+" into a space.
                        src = URLDecoder.decode(src, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                return src;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * Same layout joinWithSeparators gives for two items and a null key.
     */
    public static String joinKeys(String first, String second) {
        return first + "\u001f" + second;
    }

    // Joins items with the unit separator and appends the key after a record separator.
    public static String joinWithSeparators(String key, String... items) {
        StringBuilder sb = new StringBuilder();
        if (items.length > 0) {
            sb.append(items[0]);
            for (int i = 1; i < items.length; i++) {
                sb.append('\u001f');
                sb.append(items[i]);
            }
        }
        // A null key omits the record separator, so splitJoinedKeys then returns every item.
        if (key != null) {
            sb.append('\u001e');
            sb.append(key);
        }
        return sb.toString();
    }

    /**
     * Ignores null and swallows any exception from close.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns up to 10 songs: prefix matches via querySongs first, then titles containing the
     * query after at least one character, excluding prefix matches so no song repeats. The second
     * query keeps the projection order readSongs expects.
     */
    public static List searchSongs(Activity_search activitySearch, String query) {
        String[] selectionArgs = new String[1];
        selectionArgs[0] = query + "%";
        Cursor songCursor = querySongs(activitySearch, selectionArgs);
        List songs = readSongs(songCursor);
        if (songs.size() < 10) {
            selectionArgs = new String[]{"%_" + query + "%", query + "%"};
            String[] projection = {"_id", "title", "artist", "album", "duration", "track", "artist_id", "album_id"};
            songs.addAll(readSongs(app.music.util.MediaUtils.queryMedia(activitySearch, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, "title != '' AND title LIKE ? AND title NOT LIKE ?", selectionArgs, "title COLLATE NOCASE ")));
        }
        return songs.size() >= 10 ? songs.subList(0, 10) : songs;
    }

    /**
     * Same two-stage search as queryAlbums over artist names, capped at 7; the projection order
     * feeds readArtists' positional reads.
     */
    public static List queryArtists(Activity_search activitySearch, String artistName) {
        String[] selectionArgs = new String[1];
        selectionArgs[0] = artistName + "%";
        String[] projection = {"_id", "artist", "number_of_albums", "number_of_tracks"};
        Cursor cursor = app.music.util.MediaUtils.queryMedia(activitySearch, MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, projection, "artist LIKE ?", selectionArgs, "artist COLLATE NOCASE ");
        List artists = readArtists(cursor);
        if (artists.size() < 7) {
            selectionArgs = new String[]{"%_" + artistName + "%", artistName + "%"};
            projection = new String[]{"_id", "artist", "number_of_albums", "number_of_tracks"};
            artists.addAll(readArtists(app.music.util.MediaUtils.queryMedia(activitySearch, MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, projection, "artist LIKE ? AND artist NOT LIKE ?", selectionArgs, "artist COLLATE NOCASE ")));
        }
        return artists.size() >= 7 ? artists.subList(0, 7) : artists;
    }

    /**
     * Maps columns 0 to 3 to id, name, album count and track count, and passes them to ArtistItem
     * as album count, track count, name, id. Closes the cursor.
     */
    public static ArrayList readArtists(Cursor cursor) {
        ArrayList artists = new ArrayList();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                long id = cursor.getLong(0);
                String name = cursor.getString(1);
                int albumCount = cursor.getInt(2);
                int trackCount = cursor.getInt(3);
                artists.add(new ArtistItem(albumCount, trackCount, name, id));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return artists;
    }

    /**
     * Pauses any running audio playback service, then starts video playback of the list from
     * startPosition. The list is stored on the application instance rather than in the intent;
     * only the start position travels as an extra. Any exception is logged and playback is
     * skipped.
     */
    public static void playVideos(Context context, ArrayList paths, int startPosition) {
        if (paths != null) {
            try {
                if (paths.size() < 1) {
                    return;
                }
                PlaybackService playbackService = app.music.util.MediaUtils.playbackService;
                if (playbackService != null) {
                    try {
                        playbackService.pause();
                    } catch (Exception unused) {
                    }
                }
                // From MainActivity with a connected cast session, a CastQueueTask is posted, and
                // local playback below still starts too. new Handler() needs a Looper on the
                // calling thread.
                if (context instanceof MainActivity) {
                    CastHelper castHelper = ((MainActivity) context).castContext;
                    if (castHelper != null && castHelper.isConnected()) {
                        // The artwork loader is created on first use and kept on the application
                        // instance for reuse.
                        if (MyApplication.instance.artworkLoader == null) {
                            MyApplication.instance.artworkLoader = new ArtworkLoader();
                        }
                        ArtworkLoader artworkLoader = MyApplication.instance.artworkLoader;
                        new Handler().post(new CastQueueTask(context, paths, artworkLoader, castHelper, startPosition));
                    }
                }
                // With the floating player active, the videoflt service is started with 0 under
                // key_vidtme and the start index; otherwise VideoActivity is opened.
                if (MyApplication.instance.isFloatingPlaying) {
                    Intent intent = new Intent(context, videoflt.class);
                    intent.setAction("com.musicplayer.player.mp3player.white.ACTION_START");
                    MyApplication.instance.videoList = paths;
                    intent.putExtra("key_vidtme", 0);
                    intent.putExtra("currentpos", startPosition);
                    context.startService(intent);
                } else {
                    Bundle bundle = new Bundle();
                    MyApplication.instance.videoList = paths;
                    bundle.putInt("currentpos", startPosition);
                    Intent videoIntent = new Intent();
                    videoIntent.setClass(context, VideoActivity.class);
                    videoIntent.putExtras(bundle);
                    // FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity.
                    videoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(videoIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false when the power service is unavailable or the check throws;
     * isIgnoringBatteryOptimizations needs API 23 or later.
     */
    public static final boolean isBatteryOptimizationIgnored(Context context) {
        boolean ignored = false;
        try {
            String packageName = context.getPackageName();
            String serviceName = "power";
            Object systemService = context.getSystemService(serviceName);
            PowerManager powerManager = null;
            if (systemService instanceof PowerManager) {
                powerManager = (PowerManager) systemService;
            }
            if (powerManager != null) {
                ignored = powerManager.isIgnoringBatteryOptimizations(packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ignored;
    }
}
