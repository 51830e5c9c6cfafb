package app.util;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File name helpers for paths, for example "/music/song.mp3".
 */
public final class PathUtils {

    /** "song.mp3" */
    public static String getFileNameFromPath(String path) {
        if (path == null) {
            return null;
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** "mp3", or null when the file name has no dot. */
    public static String getExtension(String path) {
        String name = getFileNameFromPath(path);
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        return dot < 0 ? null : name.substring(dot + 1);
    }

    /** The file's size in readable units, for example "3.2 MB". */
    public static String getSize(String path) {
        double size = new File(path).length();
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.getDefault(), unit == 0 ? "%.0f %s" : "%.1f %s", size, units[unit]);
    }

    /** The file's creation date, or its last change where the file system keeps none. */
    public static String getDateCreated(String path) {
        File file = new File(path);
        long time = file.lastModified();
        try {
            time = Files.readAttributes(file.toPath(), BasicFileAttributes.class).creationTime().toMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DateFormat.getDateTimeInstance().format(new Date(time));
    }
}
