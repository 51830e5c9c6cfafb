// Stand-in for the host's media provider (MediaStore, authority "media"), which Robolectric
// does not have. It lists the audio and video files of one folder, read with their tags
// (jaudiotagger), under the tables and columns the app's own queries read:
// external/audio/media, albums, artists, genres, genres/#/members, albumart, video/media,
// and MediaStore.createDeleteRequest, whose confirmation the host gives (confirmDelete).
// As the device's media scanner, it indexes the file that a MEDIA_SCANNER_SCAN_FILE broadcast
// or MediaScannerConnection.scanFile (through scanFile) names.
// The start and the tests register it with Robolectric; the app itself never names it.
package host.media;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MediaStoreProvider extends ContentProvider {
    private static final List<String> AUDIO = Arrays.asList("mp3", "wav", "m4a", "ogg", "flac", "aac", "opus", "wma", "amr");
    private static final List<String> VIDEO = Arrays.asList("mp4", "mkv", "3gp", "webm", "avi", "mov");
    private static final String COMMON = "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _display_name TEXT, _size INTEGER,"
            + " mime_type TEXT, title TEXT, duration INTEGER, date_added INTEGER, date_modified INTEGER,"
            + " bucket_id INTEGER, bucket_display_name TEXT";

    /** The folder whose files this provider lists; set by the start or a test. */
    private static File folder;
    private SQLiteDatabase db;

    public static void setFolder(File dir) {
        folder = dir == null ? null : dir.getAbsoluteFile();
    }

    @Override
    public boolean onCreate() {
        Logger.getLogger("org.jaudiotagger").setLevel(Level.OFF);
        // The index is an in-memory database, so it is rebuilt from the folder on each start,
        // whereas a device's media provider keeps its index on disk.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio(" + COMMON + ", title_key TEXT, artist TEXT, artist_id INTEGER, artist_key TEXT,"
                + " album TEXT, album_id INTEGER, album_key TEXT, album_artist TEXT, composer TEXT, genre TEXT,"
                + " genre_id INTEGER, track INTEGER, year INTEGER, is_music INTEGER DEFAULT 1, is_podcast INTEGER DEFAULT 0,"
                + " is_ringtone INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE video(" + COMMON + ", datetaken INTEGER, resolution TEXT, width INTEGER, height INTEGER)");
        db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album_id, album, album_key, artist, artist_id,"
                + " count(*) AS numsongs, min(year) AS minyear, max(year) AS maxyear, NULL AS album_art FROM audio GROUP BY album_id");
        db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, artist_key, count(DISTINCT album_id) AS number_of_albums,"
                + " count(*) AS number_of_tracks FROM audio GROUP BY artist_id");
        db.execSQL("CREATE VIEW genres AS SELECT DISTINCT genre_id AS _id, genre AS name FROM audio WHERE genre_id IS NOT NULL");
        db.execSQL("CREATE VIEW members AS SELECT *, _id AS audio_id FROM audio");
        db.execSQL("CREATE TABLE albumart(_id INTEGER PRIMARY KEY AUTOINCREMENT, album_id INTEGER UNIQUE, _data TEXT)");
        IntentFilter scanRequest = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanRequest.addDataScheme("file");
        getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                scan(new File(intent.getData().getPath()));
            }
        }, scanRequest, Context.RECEIVER_EXPORTED);
        return true;
    }

    /** MediaScannerConnection.scanFile's work for one path: the uri of the file's row, or null. */
    public static Uri scanFile(Context context, String path) {
        Bundle result = context.getContentResolver().call(MediaStore.AUTHORITY, SCAN_FILE, path, null);
        return result == null ? null : (Uri) result.getParcelable("uri");
    }

    private static final String SCAN_FILE = "host_scan_file";

    /**
     * The media scanner's work for one file, in or outside the folder: its row read anew from the
     * file, a new row for a new file and none for a vanished one. The row's uri, or null.
     */
    private synchronized Uri scan(File f) {
        boolean audio = AUDIO.contains(extension(f));
        if (!audio && !VIDEO.contains(extension(f))) return null;
        String table = audio ? "audio" : "video";
        Uri base = audio ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] where = {f.getPath()};
        Uri row = null;
        if (!f.isFile()) {
            db.delete(table, "_data=?", where);
        } else {
            ContentValues v = read(f, audio);
            long id;
            try (Cursor c = db.rawQuery("SELECT _id FROM " + table + " WHERE _data=?", where)) {
                id = c.moveToFirst() ? c.getLong(0) : -1;
            }
            if (id < 0) {
                id = db.insert(table, null, v);
            } else {
                v.remove("date_added");
                db.update(table, v, "_id=?", new String[]{String.valueOf(id)});
            }
            row = ContentUris.withAppendedId(base, id);
        }
        getContext().getContentResolver().notifyChange(base, null);
        return row;
    }

    /** Brings the tables in line with the folder: new and changed files are read, vanished ones dropped. */
    private synchronized void scan() {
        try (Cursor c = db.rawQuery("SELECT _data, date_modified, 'audio' FROM audio UNION ALL SELECT _data, date_modified, 'video' FROM video", null)) {
            while (c.moveToNext()) {
                if (c.isNull(0)) continue;
                File f = new File(c.getString(0));
                String[] where = {c.getString(0)};
                if (!f.exists()) {
                    db.delete(c.getString(2), "_data=?", where);
                } else if (f.lastModified() / 1000 != c.getLong(1)) {
                    ContentValues v = read(f, "audio".equals(c.getString(2)));
                    v.remove("date_added");
                    db.update(c.getString(2), v, "_data=?", where);
                }
            }
        }
        File[] files = folder == null ? null : folder.listFiles();
        if (files == null) return;
        Arrays.sort(files);
        for (File f : files) {
            String ext = extension(f);
            boolean audio = AUDIO.contains(ext);
            if (!f.isFile() || !(audio || VIDEO.contains(ext))) continue;
            try (Cursor c = db.rawQuery("SELECT 1 FROM " + (audio ? "audio" : "video") + " WHERE _data=?", new String[]{f.getPath()})) {
                if (c.moveToFirst()) continue;
            }
            db.insert(audio ? "audio" : "video", null, read(f, audio));
        }
    }

    private static String extension(File f) {
        String n = f.getName();
        int dot = n.lastIndexOf('.');
        return dot < 0 ? "" : n.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    private static long id(String name) {
        return (name.toLowerCase(Locale.ROOT).hashCode() & 0x7fffffffL) + 1;
    }

    /** One row for a file, from its tags where it has them (MediaStore's fallbacks otherwise). */
    public static ContentValues read(File f, boolean audio) {
        ContentValues v = new ContentValues();
        String name = f.getName();
        String base = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        String bucket = f.getParentFile() == null ? "" : f.getParentFile().getName();
        v.put("_data", f.getPath());
        v.put("_display_name", name);
        v.put("_size", f.length());
        v.put("date_added", f.lastModified() / 1000);
        v.put("date_modified", f.lastModified() / 1000);
        v.put("bucket_id", id(f.getParent() == null ? "" : f.getParent()));
        v.put("bucket_display_name", bucket);
        // The mime type comes from the extension, with only mp3 mapped, so clip.mkv gives
        // video/mkv where a device reports video/x-matroska.
        v.put("mime_type", (audio ? "audio/" : "video/") + ("mp3".equals(extension(f)) ? "mpeg" : extension(f)));
        String title = null, artist = null, album = null, genre = null, composer = null;
        long duration = 0;
        int track = 0, year = 0;
        try {
            AudioFile af = AudioFileIO.read(f);
            duration = Math.round(af.getAudioHeader().getPreciseTrackLength() * 1000);
            Tag tag = af.getTag();
            if (tag != null) {
                title = tag.getFirst(FieldKey.TITLE);
                artist = tag.getFirst(FieldKey.ARTIST);
                album = tag.getFirst(FieldKey.ALBUM);
                genre = tag.getFirst(FieldKey.GENRE);
                composer = tag.getFirst(FieldKey.COMPOSER);
                // Only the tag's leading number is kept ("3/12" gives 3); MediaStore's track
                // column also encodes the disc, as 1003 for disc 1 track 3, which these rows never
                // do.
                track = number(tag.getFirst(FieldKey.TRACK));
                year = number(tag.getFirst(FieldKey.YEAR));
            }
        } catch (Exception | LinkageError e) {
            // no readable header or tag: the fallbacks below stand
        }
        v.put("title", empty(title) ? base : title);
        v.put("duration", duration);
        if (!audio) {
            v.put("datetaken", f.lastModified());
            return v;
        }
        artist = empty(artist) ? "<unknown>" : artist;
        album = empty(album) ? bucket : album;
        v.put("title_key", v.getAsString("title").toLowerCase(Locale.ROOT));
        v.put("artist", artist);
        v.put("artist_id", id(artist));
        v.put("artist_key", artist.toLowerCase(Locale.ROOT));
        v.put("album", album);
        v.put("album_id", id(album));
        v.put("album_key", album.toLowerCase(Locale.ROOT));
        v.put("album_artist", artist);
        v.put("composer", composer);
        v.put("track", track);
        v.put("year", year);
        if (!empty(genre)) {
            v.put("genre", genre);
            v.put("genre_id", id(genre));
        }
        return v;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9].*$", ""));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The table for a content uri, and the row or genre it names, as {table, extra selection, arg}. */
    private static String[] target(Uri uri) {
        List<String> s = uri.getPathSegments();
        String kind = s.size() > 2 ? s.get(1) + "/" + s.get(2) : "";
        String arg = s.size() > 3 ? s.get(3) : null;
        switch (kind) {
            case "audio/media":
                return new String[]{"audio", arg == null ? null : "_id=?", arg};
            case "audio/albums":
                return new String[]{"albums", arg == null ? null : "_id=?", arg};
            case "audio/artists":
                return new String[]{"artists", arg == null ? null : "_id=?", arg};
            case "audio/genres":
                if (s.size() > 4 && "members".equals(s.get(4))) return new String[]{"members", "genre_id=?", arg};
                return new String[]{"genres", arg == null ? null : "_id=?", arg};
            case "audio/albumart":
                return new String[]{"albumart", arg == null ? null : "album_id=?", arg};
            case "video/media":
                return new String[]{"video", arg == null ? null : "_id=?", arg};
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private static String and(String a, String b) {
        if (a == null || a.isEmpty()) return b;
        return b == null || b.isEmpty() ? a : "(" + a + ") AND (" + b + ")";
    }

    private static String[] args(String[] given, String extra) {
        if (extra == null) return given;
        String[] all = given == null ? new String[1] : Arrays.copyOf(given, given.length + 1);
        all[all.length - 1] = extra;
        return all;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Each query first brings the tables in line with the folder, so files that appear or
        // change there are listed without a scan request; on a device only the media scanner
        // updates the index.
        scan();
        String[] t = target(uri);
        Cursor c = db.query(t[0], projection, and(selection, t[1]), args(selectionArgs, t[2]), null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String[] t = target(uri);
        String path = values.getAsString("_data");
        boolean media = "audio".equals(t[0]) || "video".equals(t[0]);
        ContentValues row = path == null || !media ? new ContentValues() : read(new File(path), "audio".equals(t[0]));
        row.putAll(values);
        long id = db.insertWithOnConflict(t[0], null, row, SQLiteDatabase.CONFLICT_REPLACE);
        getContext().getContentResolver().notifyChange(uri, null);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        scan();
        String[] t = target(uri);
        int n = db.update(t[0], values, and(selection, t[1]), args(selectionArgs, t[2]));
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        scan();
        String[] t = target(uri);
        int n = db.delete(t[0], and(selection, t[1]), args(selectionArgs, t[2]));
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    /** The uris of the last delete request that awaits the user's answer. */
    private static ArrayList<Uri> pendingDelete;

    /** MediaStore.createDeleteRequest: a PendingIntent for the host's confirm screen. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (SCAN_FILE.equals(method)) {
            Bundle result = new Bundle();
            result.putParcelable("uri", scan(new File(arg)));
            return result;
        }
        if (!"create_delete_request".equals(method)) return super.call(method, arg, extras);
        ClipData clip = extras.getParcelable("clip_data");
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        // Only the latest request is kept, and nothing is deleted until the host calls
        // confirmDelete; on a device the system shows its own confirmation and deletes on the
        // user's answer.
        pendingDelete = uris;
        Intent confirm = new Intent("host.media.action.CONFIRM_DELETE").putParcelableArrayListExtra("uris", uris);
        Bundle result = new Bundle();
        result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, confirm, PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    /** The user confirms the pending delete request: the rows and their files go. False if none was pending. */
    public static boolean confirmDelete(Context context) {
        if (pendingDelete == null) return false;
        for (Uri uri : pendingDelete) {
            try (Cursor c = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
                while (c != null && c.moveToNext()) {
                    if (!c.isNull(0)) new File(c.getString(0)).delete();
                }
            }
            context.getContentResolver().delete(uri, null, null);
        }
        pendingDelete = null;
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, whereas a device's media provider returns a type for its uris.
        return null;
    }

    /**
     * A song's file (external/audio/media/ID; writing to a row inserted without _data makes a
     * new file in the folder, as a device's provider does), or album art: external/audio/albumart/ALBUM_ID
     * or external/audio/media/ID/albumart, from an inserted albumart row or the embedded picture.
     */
    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        scan();
        List<String> s = uri.getPathSegments();
        if (s.size() == 4 && "audio/media".equals(s.get(1) + "/" + s.get(2))) {
            try (Cursor c = db.rawQuery("SELECT _data, _display_name, title FROM audio WHERE _id=?", new String[]{s.get(3)})) {
                if (!c.moveToFirst()) throw new FileNotFoundException("No row for " + uri);
                String path = c.getString(0);
                if (path == null) {
                    String name = c.isNull(1) ? c.getString(2) + ".mp3" : c.getString(1);
                    File dir = folder != null ? folder : getContext().getFilesDir();
                    File file = new File(dir, name);
                    int dot = name.lastIndexOf('.') < 0 ? name.length() : name.lastIndexOf('.');
                    for (int n = 1; file.exists(); n++) {
                        file = new File(dir, name.substring(0, dot) + " (" + n + ")" + name.substring(dot));
                    }
                    path = file.getPath();
                    ContentValues v = new ContentValues();
                    v.put("_data", path);
                    db.update("audio", v, "_id=?", new String[]{s.get(3)});
                }
                return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
            }
        }
        if (s.size() == 4 && "albumart".equals(s.get(2))) {
            try (Cursor c = db.rawQuery("SELECT _data FROM albumart WHERE album_id=?", new String[]{s.get(3)})) {
                if (c.moveToFirst() && c.getString(0) != null && new File(c.getString(0)).isFile()) {
                    return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
                }
            }
        }
        String sql = s.contains("albumart") && s.indexOf("albumart") == 2
                ? "SELECT _data FROM audio WHERE album_id=?" : "SELECT _data FROM audio WHERE _id=?";
        String arg = s.indexOf("albumart") == 2 ? uri.getLastPathSegment() : s.get(3);
        try (Cursor c = db.rawQuery(sql, new String[]{arg})) {
            while (c.moveToNext()) {
                try {
                    Tag tag = AudioFileIO.read(new File(c.getString(0))).getTag();
                    Artwork art = tag == null ? null : tag.getFirstArtwork();
                    if (art == null || art.getBinaryData() == null) continue;
                    File out = File.createTempFile("albumart", ".img", getContext().getCacheDir());
                    try (FileOutputStream o = new FileOutputStream(out)) {
                        o.write(art.getBinaryData());
                    }
                    return ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_READ_ONLY);
                } catch (Exception e) {
                    // unreadable file: try the album's next song
                }
            }
        }
        throw new FileNotFoundException("No album art for " + uri);
    }
}
