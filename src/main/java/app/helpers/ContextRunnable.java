package app.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import music.search.player.mp3player.cut.music.R;

/**
 * Runs on the UI thread for a context. Kinds 1 (rename) and 2 (delete): the file is on a card this
 * app may not write yet, so a toast says so and the system's folder picker asks for the card
 * (result under request 818).
 */
public final class ContextRunnable implements Runnable {
    public final Context context;
    public final int kind;

    public ContextRunnable(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
            case 2:
                Toast.makeText(context, context.getString(R.string.sd_access), Toast.LENGTH_LONG).show();
                try {
                    ((Activity) context).startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 818);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
