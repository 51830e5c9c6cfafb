package music.search.player.mp3player.cut.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import app.music.util.AutoShuffleHandler;

/**
 * Headset and media buttons. Each press is handed to Service_Playbck as a command; a headset
 * button pressed twice quickly skips to the next song, and one held for a second opens the app
 * in auto-shuffle (AutoShuffleHandler, once per press).
 */
public class MediaBtnIntentReceiver extends BroadcastReceiver {

    /**
     * Set by AutoShuffleHandler once it has opened the app for the current press.
     */
    public static boolean autoShuffleStarted;

    public static final AutoShuffleHandler handler = new AutoShuffleHandler();
    public static long lastClickTime;
    public static boolean down;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            return;
        }
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event == null) {
            return;
        }
        String command;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_STOP:
                command = Service_Playbck.CMDSTOP;
                break;
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                command = Service_Playbck.CMDTOGGLEPAUSE;
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                command = Service_Playbck.CMDNEXT;
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                command = Service_Playbck.CMDPREVIOUS;
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                command = Service_Playbck.CMDPAUSE;
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                command = Service_Playbck.CMDPLAY;
                break;
            default:
                return;
        }
        long time = event.getEventTime();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (down) {
                // Still held: after a second the app opens in auto-shuffle.
                if (Service_Playbck.CMDTOGGLEPAUSE.equals(command) && lastClickTime != 0 && time - lastClickTime > 1000) {
                    handler.sendMessage(handler.obtainMessage(1, context.getApplicationContext()));
                }
            } else if (event.getRepeatCount() == 0) {
                Intent service = new Intent(context, Service_Playbck.class);
                service.setAction(Service_Playbck.SERVICECMD);
                if (event.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK && time - lastClickTime < 300) {
                    service.putExtra(Service_Playbck.CMDNAME, Service_Playbck.CMDNEXT);
                    lastClickTime = 0;
                } else {
                    service.putExtra(Service_Playbck.CMDNAME, command);
                    lastClickTime = time;
                }
                context.startService(service);
                autoShuffleStarted = false;
                down = true;
            }
        } else {
            handler.removeMessages(1);
            down = false;
        }
        if (isOrderedBroadcast()) {
            abortBroadcast();
        }
    }
}
