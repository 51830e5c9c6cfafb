/*
 * Runs a playback command sent in a start intent against the bound playback service and then sends
 * the resulting title on. onCreate both starts and binds Service_Playbck. onStartCommand hands the
 * trimmed message to runWhenBound, which polls on the main looper until the service field and the
 * bound flag are set, then calls runCommand. onDestroy drops any pending retries before it
 * unbinds.
 */
package music.search.player.mp3player.cut.music;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.connect.MultiServiceConnection;
import app.music.util.MultiTask;
import app.music.util.PlaybackService;

/**
 * Runs a command from the watch ("msg" from DataLayerListenerService) on the playback service. It
 * binds the service through MultiServiceConnection 2, which sets service and bound; a command that
 * arrives before the bind completes waits for it. The new track title is then sent back to the
 * watch (MultiTask 2).
 */
public class WearAppService extends Service {

    // Waits for the bind at most 50 times 100 ms.
    public static final int BIND_WAIT_MS = 100;
    public static final int BIND_WAIT_TRIES = 50;

    public PlaybackService service;
    public boolean bound;
    /**
     * The same instance is passed to bindService and unbindService, so it must be kept for the
     * service's whole life.
     */
    public final MultiServiceConnection connection = new MultiServiceConnection(2, this);
    /**
     * Retries are posted to the main looper, the thread that also runs this service's lifecycle
     * callbacks.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind here; the service is driven only through start
        // intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Intent intent = new Intent(this, Service_Playbck.class);
        // Starting the service as well as binding it keeps it running after this service unbinds
        // in onDestroy.
        startService(intent);
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String msg = intent != null ? intent.getStringExtra("msg") : null;
        if (msg != null) {
            // Trimming matters because any surrounding whitespace would miss every case label and
            // the command would be ignored.
            runWhenBound(msg.trim(), BIND_WAIT_TRIES);
        }
        // If the process is killed, the system does not restart this service to replay commands.
        return START_NOT_STICKY;
    }

    /**
     * Runs the command at once when bound; otherwise it reposts itself with one try fewer. At 0
     * tries the command is dropped without notice, so with the defaults a command is abandoned
     * after about 5 seconds.
     */
    public final void runWhenBound(final String command, final int triesLeft) {
        if (bound && service != null) {
            runCommand(command);
            return;
        }
        if (triesLeft > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runWhenBound(command, triesLeft - 1);
                }
            }, BIND_WAIT_MS);
        }
    }

    /**
     * The command names are those of Service_Playbck's command intents.
     */
    public final void runCommand(String command) {
        PlaybackService service = this.service;
        try {
            switch (command) {
                case Service_Playbck.CMDNEXT:
                    service.next();
                    break;
                case Service_Playbck.CMDPREVIOUS:
                    service.rewind();
                    break;
                case Service_Playbck.CMDTOGGLEPAUSE:
                    if (service.isPlaying()) {
                        service.pause();
                    } else {
                        service.play();
                    }
                    break;
                case Service_Playbck.CMDPAUSE:
                    service.pause();
                    break;
                case Service_Playbck.CMDPLAY:
                    service.play();
                    break;
                // Unknown commands return before the title is read, so nothing is sent back for
                // them.
                default:
                    return;
            }
            String title = service.getTitle();
            if (title != null) {
                // The cast makes the String array itself the varargs array, so the task gets the
                // title as its single parameter.
                new MultiTask(2, this).execute((Object[]) new String[]{title});
            }
        } catch (Exception e) {
            // Any failure from the playback service is only logged, and the command is lost.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Removes queued retries so that none runs after the service is gone.
        handler.removeCallbacksAndMessages(null);
        if (bound) {
            unbindService(connection);
            bound = false;
        }
        super.onDestroy();
    }
}
