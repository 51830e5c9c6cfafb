/*
 * Fetches one chosen subtitle through the dialog's shared client and reports the outcome in the
 * dialog. Before the background work, it deletes subtitle files already stored for the video under
 * AppUtils.getDir(). The background step downloads the file list, sets the video path and format
 * on the first file, and asks that file for its content result. The result step shows a toast and
 * closes the dialog. The dialog must already hold the client that SearchSubtitlesTask creates on
 * its first search, and the inherited cancelled flag lets a newer download or the dialog's
 * teardown silence this task.
 */
package subtitle;

import android.view.View;
import android.widget.Toast;

import com.github.wtekiela.opensub4j.response.SubtitleFile;
import com.github.wtekiela.opensub4j.response.SubtitleInfo;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

import music.search.player.mp3player.cut.music.R;

import app.util.PathUtils;

import app.async.AsyncTaskBase;

import app.res.AppUtils;

public final class DownloadSubtitleTask extends AsyncTaskBase {
    public final SubtitleDialogFragment dialog;
    public final SubtitleInfo info;
    public final String videoPath;

    public DownloadSubtitleTask(SubtitleDialogFragment dialog, SubtitleInfo info, String videoPath) {
        super();
        this.dialog = dialog;
        this.info = info;
        this.videoPath = videoPath;
    }

    @Override
    public Object doInBackground(Object[] objects) {
        String[] strings = (String[]) objects;
        SubtitleDialogFragment dialog = this.dialog;
        SubtitleInfo info = this.info;
        Boolean bool = null;
        try {
            // The cancelled flag is checked before the network call and again after it, so a task
            // cancelled mid-download skips the saving step.
            if (!cancelled) {
                List<SubtitleFile> files = dialog.client.downloadSubtitles(info.getSubtitleFileId());
                if (!cancelled) {
                    String actualName = info.getFileName();
                    String format = info.getFormat();
                    // Only the first returned file is used; an empty list throws here, which the
                    // catch turns into a null result and the failure toast.
                    files.get(0).setVideoPath(videoPath);
                    files.get(0).setSubtitleFormat(info.getFormat());
                    bool = files.get(0).getContent(dialog.getContext()).getContent();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bool;
    }

    @Override
    public void onPostExecute(Object object) {
        Boolean saved = (Boolean) object;
        SubtitleDialogFragment dialog = this.dialog;
        try {
            if(dialog.progressView != null)
                dialog.progressView.setVisibility(View.INVISIBLE);
            if (!cancelled) {
                // The event is posted whether or not saving succeeded; only the toast differs.
                EventBus.getDefault().post("subtitle_dwmld");
                // Boolean.TRUE.equals treats the null left by an exception or a cancel as failure.
                if (Boolean.TRUE.equals(saved)) {
                    Toast.makeText(dialog.getContext(), R.string.subtle_downlded,
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(dialog.getContext(), R.string.no_service,
                            Toast.LENGTH_LONG).show();
                }
                // Removing the fragment closes the dialog; if the dialog is already detached,
                // getActivity() returns null and the resulting exception is printed and ignored.
                dialog.getActivity().getSupportFragmentManager().beginTransaction().remove(dialog).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPreExecute() {
        SubtitleDialogFragment dialog = this.dialog;
        // Show progress view while downloading
        dialog.progressView.setVisibility(View.VISIBLE);
        dialog.getContext();
        String videoPath = this.videoPath;
        int highlightColor = AppUtils.HIGHLIGHT_COLOR;
        try {
            // Remove subtitle files already stored for this video
            String[] exts = { "_dwn.srt", ".srt", ".ssa", ".ass", ".scc", ".stl", ".ttml", ".txt", ".smi" };
            for (int i = 0; i < 9; i++) {
                String ext = exts[i];
                // Each candidate path is the app directory, then the name PathUtils derives from
                // the video path, then one suffix, so every listed suffix, including "_dwn.srt",
                // is cleared for this video.
                File f = new File(AppUtils.getDir().getAbsolutePath() + "/" + PathUtils.getFileNameFromPath(videoPath) + ext);
                if (f.exists()) {
                    f.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
