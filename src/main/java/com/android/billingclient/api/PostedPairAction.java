package com.android.billingclient.api;

import android.database.Cursor;

import androidx.fragment.app.Fragment;

import java.util.SortedSet;

import app.list.TrackListAdapter2;
import app.music.util.MediaUtils;
import captions.SubtitleFetcher;
import music.search.player.mp3player.cut.music.MainActivity;
import music.search.player.mp3player.cut.music.R;

/**
 * The app's posted runnables over two objects, one per kind: 13 shows a fragment as MainActivity's
 * page (tag "frMain"), 14 queues every song of a list's cursor, 18 is one step of the subtitle
 * ticker.
 */
public final class PostedPairAction implements Runnable {
    public final Object first;
    public final Object second;
    public final int kind;

    public PostedPairAction(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 13: {
                MainActivity activity = (MainActivity) first;
                if (!activity.isFinishing()) {
                    activity.currentFragment = (Fragment) second;
                    activity.getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container_body, (Fragment) second, "frMain")
                            .commitAllowingStateLoss();
                }
                break;
            }
            case 14:
                MediaUtils.addToQueue(((TrackListAdapter2) first).context, MediaUtils.cursorToIds((Cursor) second), 3);
                break;
            case 18:
                ((SubtitleFetcher) first).tick((SortedSet<Integer>) second);
                break;
            default:
                break;
        }
    }
}
