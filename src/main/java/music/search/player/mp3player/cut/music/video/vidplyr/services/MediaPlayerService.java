/*
 * Declares a service that cannot be bound and holds one static Player reference, which stays null
 * until other code assigns it.
 */
package music.search.player.mp3player.cut.music.video.vidplyr.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.player.Player;

public class MediaPlayerService extends Service
{
    public static Player  player=null ;

    @Override
    public final IBinder onBind(Intent mintent)
    {
        return null;
    }
}
