// Stand-in for opensub4j's OpenSubtitlesClient (the OpenSubtitles XML-RPC service can't be had):
// only the members the subtitle dialog calls. See impl.OpenSubtitlesClientImpl.
package com.github.wtekiela.opensub4j.api;

import com.github.wtekiela.opensub4j.response.SubtitleFile;
import com.github.wtekiela.opensub4j.response.SubtitleInfo;

import java.io.File;
import java.util.List;

public interface OpenSubtitlesClient {
    void login(String user, String password, String language, String userAgent) throws Exception;

    void logout() throws Exception;

    List<SubtitleInfo> searchSubtitles(String language, String query, String season, String episode) throws Exception;

    List<SubtitleInfo> searchSubtitles(String language, File video) throws Exception;

    List<SubtitleFile> downloadSubtitles(int subtitleFileId) throws Exception;
}
