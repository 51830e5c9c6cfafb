package floating;

import app.player.CompletionListener;
import app.player.Player;
import app.player.PreparedListener;
import music.search.player.mp3player.cut.music.video.vidplyr.services.videoflt;

/**
 * The floating player's prepared and completion listener: a prepared video starts at the
 * position handed over (once) and the play button follows; a finished one moves to the next.
 */
public final class PlaybackCallback implements PreparedListener, CompletionListener {
    public final videoflt service;

    public PlaybackCallback(videoflt service) {
        this.service = service;
    }

    @Override
    public final void onPrepared(Player player) {
        service.playState = 3;
        if (service.savedPosition > 0) {
            service.videoView.seekWhenPrepared = (int) service.savedPosition;
            service.savedPosition = 0;
        }
        service.sendDelayedMessage(2, 200L);
    }

    @Override
    public final void onCompletion() {
        service.playState = 5;
        service.playNext();
        service.sendDelayedMessage(2, 200L);
    }
}
