// Stand-in for opensub4j's OpenSubtitlesClientImpl (the OpenSubtitles XML-RPC service can't be
// had). It serves subtitle files from a local folder instead: the system property
// "opensub4j.folder" names it, by default <external storage>/OpenSubtitles. The server URL is
// kept but not contacted. A search by name lists the folder's subtitle files whose name holds
// every word of the query; a search by video lists those whose name starts with the video's name
// without its extension. A file named "x.<lang>.srt" belongs to that language (two or three
// letters); files without a language tag match any language.
package com.github.wtekiela.opensub4j.impl;

import android.os.Environment;

import com.github.wtekiela.opensub4j.api.OpenSubtitlesClient;
import com.github.wtekiela.opensub4j.response.SubtitleFile;
import com.github.wtekiela.opensub4j.response.SubtitleInfo;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class OpenSubtitlesClientImpl implements OpenSubtitlesClient {
    static final List<String> FORMATS = Arrays.asList("srt", "ass", "ssa", "stl", "scc", "ttml", "smi", "txt");

    public final URL serverUrl;
    public boolean loggedIn;

    public OpenSubtitlesClientImpl(URL serverUrl) {
        this.serverUrl = serverUrl;
    }

    public static File folder() {
        String dir = System.getProperty("opensub4j.folder");
        return dir != null ? new File(dir) : new File(Environment.getExternalStorageDirectory(), "OpenSubtitles");
    }

    @Override
    public void login(String user, String password, String language, String userAgent) {
        loggedIn = true;
    }

    @Override
    public void logout() {
        loggedIn = false;
    }

    @Override
    public List<SubtitleInfo> searchSubtitles(String language, String query, String season, String episode) {
        String[] words = query.toLowerCase(Locale.ROOT).trim().split("[\\s._-]+");
        List<SubtitleInfo> found = new ArrayList<>();
        for (File f : subtitleFiles(language)) {
            String name = f.getName().toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : words) {
                if (!w.isEmpty() && !name.contains(w)) all = false;
            }
            if (all) found.add(new SubtitleInfo(f, languageOf(f)));
        }
        return found;
    }

    @Override
    public List<SubtitleInfo> searchSubtitles(String language, File video) {
        String base = video.getName();
        int dot = base.lastIndexOf('.');
        if (dot > 0) base = base.substring(0, dot);
        base = base.toLowerCase(Locale.ROOT);
        List<SubtitleInfo> found = new ArrayList<>();
        for (File f : subtitleFiles(language)) {
            if (f.getName().toLowerCase(Locale.ROOT).startsWith(base + ".")) found.add(new SubtitleInfo(f, languageOf(f)));
        }
        return found;
    }

    @Override
    public List<SubtitleFile> downloadSubtitles(int subtitleFileId) {
        List<SubtitleFile> files = new ArrayList<>();
        for (File f : subtitleFiles(null)) {
            if (SubtitleInfo.idOf(f) == subtitleFileId) files.add(new SubtitleFile(subtitleFileId, f));
        }
        return files;
    }

    /** The folder's subtitle files, sorted by name, of the language (ISO 639 two or three letters) or untagged. */
    List<File> subtitleFiles(String language) {
        File[] all = folder().listFiles();
        List<File> files = new ArrayList<>();
        if (all == null) return files;
        Arrays.sort(all);
        for (File f : all) {
            String name = f.getName();
            int dot = name.lastIndexOf('.');
            if (!f.isFile() || dot < 0 || !FORMATS.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT))) continue;
            String lang = languageOf(f);
            if (language == null || language.isEmpty() || lang.isEmpty() || sameLanguage(lang, language)) files.add(f);
        }
        return files;
    }

    static boolean sameLanguage(String a, String b) {
        if (a.equalsIgnoreCase(b)) return true;
        try {
            return new Locale(a).getISO3Language().equalsIgnoreCase(new Locale(b).getISO3Language());
        } catch (Exception e) {
            return false;
        }
    }

    static String languageOf(File f) {
        String[] parts = f.getName().split("\\.");
        if (parts.length >= 3) {
            String tag = parts[parts.length - 2];
            if (tag.matches("[A-Za-z]{2,3}")) return tag.toLowerCase(Locale.ROOT);
        }
        return "";
    }
}
