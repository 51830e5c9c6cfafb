/*
 * Runs a channel as a job: every channel call is passed to the wrapped channel, while the job's
 * lifecycle closes or cancels that channel. Finishing normally closes it with no cause.
 * Cancellation closes it with the cause, and reports the cause when the close is refused and
 * nobody handled it. Cancelling the job cancels the channel before the job's own cancellation
 * hooks run.
 */
package app.channel;

import java.util.concurrent.CancellationException;

import app.context.Continuation;
import app.context.ScopedContext;
import app.media.AppServices;
import job.AbstractCoroutine;
import job.Active;
import job.Incomplete;
import job.JobCancellationException;
import select.SelectInstance;

public final class ChannelCoroutine extends AbstractCoroutine implements ChannelHandle, Channel {
    /**
     * The wrapped channel. Sends, receives, select registration and close are all passed to it
     * unchanged.
     */
    public final Channel delegate;

    public ChannelCoroutine(ScopedContext scopedContext, AbstractChannel abstractChannel) {
        super(scopedContext, true);
        this.delegate = abstractChannel;
    }

    @Override
    public final void onCancellation(boolean handled, Throwable exception) {
        if (this.delegate.close(exception) || handled) {
            return;
        }
        AppServices.reportException(this.context, exception);
    }

    @Override
    public final void onSuccess(Object state) {
        this.delegate.close(null);
    }

    @Override
    public final void cancel(CancellationException cancellationException) {
        Object obj = getState();
        if ((obj instanceof Active) || ((obj instanceof Incomplete) && ((Incomplete) obj).isActive())) {
            cancelImpl(cancellationException == null ? new JobCancellationException(getCancellationMessage(), null, this) : cancellationException);
        }
    }

    @Override
    public final void registerSelect(SelectInstance selectInstance) {
        this.delegate.registerSelect(selectInstance);
    }

    @Override
    public final Object receive(Continuation owner) {
        return this.delegate.receive(owner);
    }

    @Override
    public final Object send(Object value, Continuation owner) {
        return this.delegate.send(value, owner);
    }

    @Override
    public final boolean close(Throwable throwable) {
        return this.delegate.close(throwable);
    }

    @Override
    public final Object trySend(Object value) {
        return this.delegate.trySend(value);
    }

    @Override
    public final boolean isClosedForSend() {
        return this.delegate.isClosedForSend();
    }

    @Override
    public final boolean isActive() {
        return super.isActive();
    }

    @Override
    public final void cancelImpl(CancellationException cause) {
        this.delegate.cancel(cause);
        onCancelled(cause);
    }
}
