package captions;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.widget.TextView;

import java.util.Map;
import java.util.SortedSet;
import java.util.concurrent.ScheduledExecutorService;

import app.music.util.MessageHandler;
import app.player.Player;
import subtitles.Caption;
import subtitles.SubtitleDocument;

/**
 * Shows the loaded subtitle document's caption for the player's position in one TextView.
 * MultiTask's subtitle task fills document and firstKey and starts executor, whose ticker calls
 * tick every 250 ms. delay (ms, set by SubDelayDialog) shifts the captions: a positive delay
 * shows each caption later.
 */
public final class SubtitleFetcher {
    /**
     * Shared debug switch read by the subtitle task; 0 means off.
     */
    public static int fetchFlag;
    public final TextView textView;
    /**
     * Kind 6 handler: sets the view's text on the main thread from MSG_SUBTITLE_CONTENT.
     */
    public final MessageHandler handler;
    public ScheduledExecutorService executor;
    public Player player;
    public SubtitleDocument document;
    public Integer firstKey;
    public long delay;
    /**
     * The video whose own subtitle file was loaded automatically.
     */
    public String videoPath;
    /**
     * The caption on screen, so the view is only touched when it changes.
     */
    public Caption shown;
    /**
     * Stands in shown after a change (delay) so the next tick writes the view whatever it shows.
     */
    public static final Caption STALE = new Caption();

    public SubtitleFetcher(TextView textView) {
        this.textView = textView;
        this.handler = new MessageHandler(textView);
    }

    /**
     * The caption to show at position ms of the video, or null between captions.
     */
    public final Caption captionAt(long position) {
        if (document == null) return null;
        long t = position - delay;
        Map.Entry<Integer, Caption> entry = document.captions.floorEntry((int) Math.min(Integer.MAX_VALUE, Math.max(Integer.MIN_VALUE, t)));
        if (entry == null) return null;
        Caption caption = entry.getValue();
        return caption.end == null || t < caption.end.millis ? caption : null;
    }

    /**
     * One ticker step: reads the player's position and posts the matching text to the view.
     * keys are the document's start times, as handed to the ticker.
     */
    public final void tick(SortedSet<Integer> keys) {
        Player p = player;
        if (p == null) return;
        long position;
        try {
            position = p.getCurrentPosition();
        } catch (Exception e) {
            return;
        }
        Caption caption = captionAt(position);
        if (caption == shown) return;
        shown = caption;
        Message message = handler.obtainMessage(1);
        Bundle data = new Bundle();
        // no content clears the view
        data.putCharSequence("MSG_SUBTITLE_CONTENT", caption == null ? null : Html.fromHtml(caption.content));
        message.setData(data);
        handler.sendMessage(message);
    }
}
