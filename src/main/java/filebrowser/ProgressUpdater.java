package filebrowser;

import app.ui3.ViewDispatcher;

import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.cutter.AudioEditor;

/**
 * Posted to the UI thread by ViewDispatcher kind 25. Shows the loading percentage, for example
 * 0.42 as "Loading 42%".
 */
public final class ProgressUpdater implements Runnable {
    public final ViewDispatcher dispatcher;
    public final double fraction;

    public ProgressUpdater(ViewDispatcher dispatcher, double fraction) {
        this.dispatcher = dispatcher;
        this.fraction = fraction;
    }

    @Override
    public final void run() {
        AudioEditor editor = (AudioEditor) dispatcher.target;
        if (editor.saveProgressText != null) {
            editor.saveProgressText.setText(editor.getString(R.string.loading) + " " + (int) (fraction * 100) + "%");
        }
    }
}
