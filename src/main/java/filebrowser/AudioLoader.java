package filebrowser;

import android.media.MediaPlayer;

import music.search.player.mp3player.cut.music.cutter.AudioEditor;

/**
 * Prepares the editor's MediaPlayer on the source file off the UI thread. The editor plays only
 * once mMediaPlayer is set.
 */
public final class AudioLoader extends Thread {
    public final AudioEditor editor;

    public AudioLoader(AudioEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void run() {
        MediaPlayer player = null;
        try {
            player = new MediaPlayer();
            player.setDataSource(editor.sourceFile.getAbsolutePath());
            player.prepare();
            editor.mMediaPlayer = player;
        } catch (Exception e) {
            if (player != null) {
                player.release();
            }
            e.printStackTrace();
        }
    }
}
