/*
 * Starts MainActivity with an "autoshuffle" extra of "true" when a message with what 1 arrives;
 * obj must be a Context or the cast throws. The static autoShuffleStarted flag lets this happen
 * once, and later messages and other what values are ignored.
 */
package app.music.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import music.search.player.mp3player.cut.music.MainActivity;
import music.search.player.mp3player.cut.music.MediaBtnIntentReceiver;

public final class AutoShuffleHandler extends Handler {
    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            if (MediaBtnIntentReceiver.autoShuffleStarted) {
                return;
            }
            Context context = (Context) msg.obj;
            Intent in = new Intent();
            in.putExtra("autoshuffle", "true");
            in.setClass(context, MainActivity.class);
            in.setFlags(335544320);
            context.startActivity(in);
            MediaBtnIntentReceiver.autoShuffleStarted = true;
        }
    }
}
