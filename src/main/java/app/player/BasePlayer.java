/*
 * Keeps one slot per player event and fills them through final setters; subclasses read these
 * public fields when dispatching events and may set them to null directly to clear them.
 */
package app.player;

public abstract class BasePlayer implements Player{
    /**
     * Each field is null until set, so every reader has to check for null before calling.
     */
    public PreparedListener preparedListener;
    public BufferingListener bufferingListener;
    public CompletionListener completionListener;
    public TimedTextListener timedTextListener;
    public SeekCompleteListener seekCompleteListener;
    public VideoSizeListener videoSizeListener;
    public ErrorListener errorListener;
    public InfoListener infoListener;
 
    /**
     * Setters are final, so a subclass cannot intercept registration; passing null clears that
     * listener.
     */
    @Override
    public final void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public final void setInfoListener(InfoListener infoListener) {
        this.infoListener = infoListener;
    }

    @Override
    public final void setCompletionListener(CompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public final void setPreparedListener(PreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public final void setVideoSizeListener(VideoSizeListener listener) {
       videoSizeListener = listener;
    }
    @Override
    public final void setBufferingListener(BufferingListener listener) {
        bufferingListener = listener;
    }
    @Override
    public final void setSeekCompleteListener(SeekCompleteListener listener) {
        seekCompleteListener = listener;
    }
    @Override
    public final void setTimedTextListener(TimedTextListener listener) {
        timedTextListener = listener;
    }

}
