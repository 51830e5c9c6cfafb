package subtitle;

import android.net.Uri;

/**
 * Told which subtitle file the user picked in SubtitleFileDialog.
 */
public interface SubtitleListener {
    void onSubtitleFileChosen(Uri subtitleUri);
}
