// Stand-in for opensub4j's SubtitleInfo (the OpenSubtitles service can't be had): one search
// result of impl.OpenSubtitlesClientImpl, a file of its local folder.
package com.github.wtekiela.opensub4j.response;

import java.io.File;

public class SubtitleInfo {
    public final File file;
    public final String language;

    public SubtitleInfo(File file, String language) {
        this.file = file;
        this.language = language;
    }

    /** The id a file keeps between a search and its download. */
    public static int idOf(File file) {
        return file.getAbsolutePath().hashCode() & 0x7fffffff;
    }

    public int getSubtitleFileId() {
        return idOf(file);
    }

    public String getFileName() {
        return file.getName();
    }

    public String getFormat() {
        String name = file.getName();
        return name.substring(name.lastIndexOf('.') + 1).toLowerCase();
    }

    public String getLanguage() {
        return language;
    }

    public long getSize() {
        return file.length();
    }
}
