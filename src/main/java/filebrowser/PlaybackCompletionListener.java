package filebrowser;

import android.media.MediaPlayer;

import music.search.player.mp3player.cut.music.cutter.AudioEditor;

/**
 * Stops the editor's playback state when the player reaches the end of the file.
 */
public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final AudioEditor editor;

    public PlaybackCompletionListener(AudioEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        editor.pausePlayback();
    }
}
