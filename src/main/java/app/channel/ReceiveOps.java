/*
 * Receiving half of a channel: a suspending receive driven by a continuation, plus cancellation
 * with an optional cause.
 */
package app.channel;

import java.util.concurrent.CancellationException;

import app.context.Continuation;

public interface ReceiveOps {
    void cancel(CancellationException exception);
    Object receive(Continuation continuation);
}
