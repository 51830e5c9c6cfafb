/*
 * Runs the subtitle search and the logout against the one OpenSubtitles client kept on the dialog,
 * so later searches, downloads and the final logout all reuse one session. For a search,
 * onPreExecute clears the result list and shows progress. doInBackground then creates and logs in
 * the client on first use and queries either by the typed name or by the video file. onPostExecute
 * fills the adapter or shows the warning text. Callers pass the video path as the first element of
 * a String array.
 */
package subtitle;

import android.view.View;

import com.github.wtekiela.opensub4j.impl.OpenSubtitlesClientImpl;
import com.github.wtekiela.opensub4j.response.SubtitleInfo;

import java.io.File;
import java.net.URL;
import java.util.List;

import app.async.AsyncTaskBase;

// Logs out of the subtitle service (mode 0) or searches for subtitles (any other mode)
public final class SearchSubtitlesTask extends AsyncTaskBase {

    /**
     * Mode 1, the default of the one-argument constructor, is the only search mode that the UI
     * callbacks handle.
     */
    public int mode;
    public final SubtitleDialogFragment dialog;
    public SearchSubtitlesTask(SubtitleDialogFragment sd, int mode) {
        super();
        this.mode = mode;
        this.dialog = sd;
    }

    public SearchSubtitlesTask(SubtitleDialogFragment sd) {
        this(sd, 1);
    }

    @Override
    public Object doInBackground(Object[] objects) {
        switch (mode) {
            case 0:
                // LOGOUT
                try {
                    if (dialog.client != null)
                        dialog.client.logout();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            default:
                // SEARCH
                String[] strs = (String[]) objects;
                List<SubtitleInfo> infos = null;
                try {
                    // The endpoint is only used when no client exists yet.
                    URL baseUrl = new URL("https", "api.opensubtitles.org", 443, "/xml-rpc");
                    if (dialog.client == null) {
                        OpenSubtitlesClientImpl newClient = new OpenSubtitlesClientImpl(baseUrl);
                        // Logs in with empty credentials and the dialog's current three-letter
                        // language; a later language change does not redo this login, but it is
                        // passed to each search.
                        newClient.login("", "", dialog.language, "YOUR_USER_AGENT");
                        dialog.client = newClient;
                    }
                    String str = strs[0];
                    final File file = new File(str);
                    String name = String.valueOf(file.hashCode()) + file.length();
                    String s = dialog.nameInput.getText().toString().trim();
                    // When the flag is true, the query is the trimmed name input; when it is
                    // false, the client matches the video file itself.
                    if (dialog.hashSearch)
                        infos = dialog.client.searchSubtitles(dialog.language, s,"","");
                    else
                        infos = dialog.client.searchSubtitles(dialog.language, file);
                } catch (Exception e) {
                    // Any failure, including errors caught as Throwable below, leaves infos null,
                    // which onPostExecute shows as the warning.
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return infos;
            }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onPostExecute(Object object) {
        switch (mode) {
            case 0:
                // LOGOUT
                break;
            case 1:
                // SEARCH
                List<SubtitleInfo> infos = (List<SubtitleInfo>) object;
                // Progress is hidden even for a cancelled task; only the warning and list updates
                // are skipped.
                if(dialog.progressView != null)
                    dialog.progressView.setVisibility(View.INVISIBLE);
                if (!cancelled)
                try {
                    dialog.warnText.setVisibility(infos == null ? View.VISIBLE : View.GONE);
                    // This call overrides the one above: the warning shows for a null (failed)
                    // or empty result.
                    dialog.warnText.setVisibility(infos != null && infos.size() >= 1 ? View.GONE : View.VISIBLE);
                    // An empty list leaves the adapter at the null items set in onPreExecute, so
                    // the list stays blank behind the warning.
                    if (infos != null && infos.size() > 0) {
                        dialog.adapter.items = infos;
                        dialog.adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onPreExecute() {
        switch (mode) {
            case 0:
                // LOGOUT
                break;
            case 1:
                // SEARCH
                dialog.progressView.setVisibility(View.VISIBLE);
                // Clear the search list
                dialog.adapter.items = null;
                dialog.adapter.notifyDataSetChanged();
                break;
        }
    }
}
