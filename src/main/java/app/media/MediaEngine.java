/*
 * Defines an abstract media engine whose subclasses supply playback, buffer reading, release and
 * status queries, alongside static helpers usable without an instance. The helpers reject
 * interfaces and abstract classes before reflective instantiation, look up video file paths in
 * MediaStore by bucket, and format milliseconds as clock text. onStart and onStop are empty hooks
 * a subclass may override, and isEnabled is one static flag shared process-wide.
 */
package app.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

public abstract class MediaEngine {
    public static boolean isEnabled = false;

    /**
     * Returns normally only for a concrete class; an interface or abstract class raises
     * UnsupportedOperationException naming the class. Interfaces are tested first because Java
     * also marks them abstract, so they get the interface message.
     */
    public static void checkInstantiable(Class cls) {
        int modifiers = cls.getModifiers();

        if (Modifier.isInterface(modifiers)) {
            throw new UnsupportedOperationException("Interface can't be instantiated! Interface name: ".concat(cls.getName()));
        }
        if (Modifier.isAbstract(modifiers)) {
            throw new UnsupportedOperationException("Abstract class can't be instantiated! Class name: ".concat(cls.getName()));
        }
    }

    /**
     * Returns the data-column paths of external videos in any of the given buckets, newest first
     * by date_added. An empty id array or a null cursor gives null rather than an empty list, so
     * callers must handle both. The ids are bound as selection arguments, one per placeholder.
     */
    public static ArrayList queryVideosByBucket(Context appBarMenus, String[] bucketIds) {
        StringBuilder sb = new StringBuilder();

        if (bucketIds.length < 1) {
            return null;
        }

        ArrayList bucketVideoList = new ArrayList();
        // One bound "bucket_id = ?" term per id, joined with OR
        for (int i = 0; i < bucketIds.length; i++) {
            sb.append("bucket_id");
            sb.append(" = ?");
            // Example: two ids build "bucket_id = ? OR bucket_id = ?"; the separator is skipped
            // after the last term.
            if (bucketIds.length > 1 && i < bucketIds.length - 1) {
                sb.append(" OR ");
            }
        }
        String[] projection = new String[]{MediaStore.Video.Media.DATA};
        Uri videoContentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentResolver cr = appBarMenus.getContentResolver();
        String where = sb.toString();
        String sortOrder = "date_added DESC ";

        Cursor videocursor = cr.query(videoContentUri, projection, where, bucketIds, sortOrder);

        if (videocursor != null) {
            int count = videocursor.getCount();
            // On an empty cursor count is 0, so the loop is skipped and an empty list is returned.
            videocursor.moveToFirst();
            int index = videocursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            for (int i = 0; i < count; i++) {
                String path = videocursor.getString(index);
                bucketVideoList.add(path);
                videocursor.moveToNext();
            }
            videocursor.close();
            return bucketVideoList;
        }
        return null;
    }

    /**
     * Splits by integer division; e.g. 3725000 gives 1 hour, 2 minutes, 5 seconds and "01:02:05".
     * The hours field appears only when nonzero, so 65000 gives "01:05".
     */
    public static String formatTimeMillis(int milliseconds) {
        try {
            int hours = milliseconds / (1000 * 60 * 60);
            int minutes = (milliseconds - hours * 1000 * 60 * 60) / (1000 * 60);
            int seconds = (milliseconds - hours * 60 * 60 * 1000 - minutes * 60 * 1000) / 1000;
            String time = "";
            if (hours > 0) {
                time = String.format("%02d:%02d:%02d", hours, minutes, seconds);
            } else {
                time = String.format("%02d:%02d", minutes, seconds);
            }
            return time;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public abstract void play();

    public void onStart() {
    }

    public void onStop() {
    }

    public abstract int readBuffer(byte[] buffer, int count);

    public abstract Object createInstance(Class cls) throws IllegalAccessException, InvocationTargetException;

    public abstract void release();
    public abstract float getSpeed();
    public abstract String getCodecName();
    public abstract int getPosition();
}
