/*
 * Channel whose behaviour depends on kind. With kind 0 it reports its buffer as never full. When
 * the base offer fails, it appends the element to the shared queue as an ElementWrapper, so a send
 * can succeed with no receiver waiting. With any other kind it keeps AbstractChannel's offer and
 * resume logic and reports the buffer as always full. With every kind the buffer is reported
 * empty.
 */
package app.channel;

import java.util.ArrayList;

import app.media.AppServices;
import coroutine.CoroutineHelpers;
import errors.UndeliveredElementException;
import functions.SafeCast;
import kotlinx.coroutines.internal.LockFreeLinkedListHead;
import kotlinx.coroutines.internal.LockFreeLinkedListNode;
import kotlinx.coroutines.internal.Symbol;

public final class RendezvousChannel extends AbstractChannel {

    /**
     * 0 selects the queueing behaviour below; any other value falls back to AbstractChannel.
     */
    public final int kind;

    public RendezvousChannel(SafeCast handler, int kind) {
        super(handler);
        this.kind = kind;
    }

    @Override
    public final boolean isBufferAlwaysFull() {
        switch (this.kind) {
            case 0:
                return false;
            default:
                return true;
        }
    }

    @Override
    public final boolean isBufferFull() {
        switch (this.kind) {
            case 0:
                return false;
            default:
                return true;
        }
    }

    @Override
    public final Object offerInternal(Object element) {
        SendWaiter sendWaiter;
        switch (this.kind) {
            case 0:
                while (true) {
                    Object result = super.offerInternal(element);
                    Symbol ok = CoroutineHelpers.OK;
                    if (result == ok) {
                        return ok;
                    }
                    // FAILED means no receiver took the element. It is appended only while the
                    // queue's tail is not a SendWaiter. A failed addNext means the tail changed
                    // under us, so the tail is read again.
                    if (result == CoroutineHelpers.FAILED) {
                        LockFreeLinkedListHead queue = this.queue;
                        ElementWrapper elementWrapper = new ElementWrapper(element);
                        // Append the element unless a waiter sits at the tail of the queue
                        while (true) {
                            LockFreeLinkedListNode previous = queue.getPrevNode();
                            if (previous instanceof SendWaiter) {
                                sendWaiter = (SendWaiter) previous;
                                break;
                            }
                            if (previous.addNext(elementWrapper, queue)) {
                                sendWaiter = null;
                                break;
                            }
                        }
                        // A tail SendWaiter that is not Closed sends control back to the outer
                        // loop, which tries super.offerInternal again.
                        if (sendWaiter == null) {
                            return ok;
                        }
                        if (sendWaiter instanceof Closed) {
                            return sendWaiter;
                        }
                    } else {
                        if (result instanceof Closed) {
                            return result;
                        }
                        // Any result other than OK, FAILED or a Closed marker is rejected here.
                        throw new IllegalStateException(("Invalid offerInternal result " + result).toString());
                    }
                }
            default:
                return super.offerInternal(element);
        }
    }

    @Override
    public final boolean isBufferAlwaysEmpty() {
        return true;
    }

    @Override
    public final boolean isBufferEmpty() {
        return true;
    }

    @Override
    public final void completeResume(Object token, Closed closeCause) {
        UndeliveredElementException undelivered = null;
        switch (this.kind) {
            case 0:
                if (token != null) {
                    if (!(token instanceof ArrayList)) {
                        SendItem item = (SendItem) token;
                        if (item instanceof ElementWrapper) {
                            SafeCast handler = this.onUndeliveredElement;
                            if (handler != null) {
                                undelivered = AppServices.callUndeliveredHandler(handler, ((ElementWrapper) item).element, null);
                            }
                        } else {
                            item.completeSend(closeCause);
                        }
                    } else {
                        SafeCast handler = this.onUndeliveredElement;
                        ArrayList arrayList = (ArrayList) token;
                        // Items are visited from the last index to the first; for example, three
                        // items are handled at 2, 1, then 0. Each call to the handler receives the
                        // exception built so far, so later failures are chained onto it.
                        int size = arrayList.size() - 1;
                        while (-1 < size) {
                            SendItem item = (SendItem) arrayList.get(size);
                            if (item instanceof ElementWrapper) {
                                if (handler != null) {
                                    undelivered = AppServices.callUndeliveredHandler(handler, ((ElementWrapper) item).element, undelivered);
                                }
                            } else {
                                item.completeSend(closeCause);
                            }
                            size--;
                        }
                    }
                }
                // The combined handler exception is thrown only after every item has been
                // processed.
                if (undelivered == null) {
                   return;
                } else {
                    throw undelivered;
                }
            default:
                super.completeResume(token, closeCause);
                return;
        }
    }
}
