/*
 * Queue node for a waiting sender. Its resume token is always OK, its default tryResumeSend
 * returns null, and subclasses define how the send resumes on close.
 */
package app.channel;

import coroutine.CoroutineHelpers;
import functions.SafeCast;
import kotlinx.coroutines.internal.LockFreeLinkedListNode;

public abstract class SendElement extends LockFreeLinkedListNode implements SendWaiter {

    @Override
    public final Object getResumeToken() {
        return CoroutineHelpers.OK;
    }

    public SafeCast tryResumeSend(Object obj) {
        return null;
    }

    public abstract void resumeSend(Closed closed);
}
