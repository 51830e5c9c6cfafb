/*
 * Channel that keeps at most one element, all under one ReentrantLock. A send with no stored value
 * hands the element straight to a waiting receiver if there is one. Otherwise it overwrites the
 * slot, and the replaced element goes to the undelivered-element handler. A poll empties the slot.
 * Cancelling clears the slot, passes any leftover element to the same handler and then lets the
 * base class cancel.
 */
package app.channel;

import java.util.concurrent.locks.ReentrantLock;

import app.media.AppServices;
import coroutine.CoroutineHelpers;
import errors.UndeliveredElementException;
import functions.SafeCast;
import kotlinx.coroutines.internal.Symbol;

public final class ConflatedChannel extends AbstractChannel {
    /**
     * Holds the single element, or CoroutineHelpers.EMPTY when there is none. It is only read or
     * written while lock is held.
     */
    public Object value;
    public final ReentrantLock lock;

    public ConflatedChannel(SafeCast handler) {
        super(handler);
        this.lock = new ReentrantLock();
        this.value = CoroutineHelpers.EMPTY;
    }

    @Override
    public final String describe() {
        this.lock.lock();
        try {
            return "(value=" + this.value + ")";
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public final boolean isBufferAlwaysFull() {
        return false;
    }

    @Override
    public final boolean isBufferFull() {
        return false;
    }

    @Override
    public final Object offerInternal(Object element) {
        SendWaiter receiver = null;
        this.lock.lock();
        try {
            Closed closed = closedForSend();
            if (closed != null) {
                return closed;
            }
            if (this.value == CoroutineHelpers.EMPTY) {
                // Receivers are only looked for while the slot is empty. Each receiver whose
                // tryResumeReceive returns null is skipped and the next one is taken. The loop
                // stops when a receiver accepts the element or when no receivers are left.
                do {
                    receiver = takeReceiver();
                    if (receiver == null) {
                        break;
                    }
                    if (receiver instanceof Closed) {
                        return receiver;
                    }
                } while (receiver.tryResumeReceive(element) == null);
            }
            if (receiver == null) {
                Object value = this.value;
                UndeliveredElementException cause = null;
                // The element being replaced goes to the handler before the new one is stored. Any
                // exception the handler produced is thrown only after the slot holds the new
                // element, so the send itself still takes effect.
                if (value != CoroutineHelpers.EMPTY) {
                    SafeCast handler = this.onUndeliveredElement;
                    if (handler != null) {
                        cause = AppServices.callUndeliveredHandler(handler, value, null);
                    }
                }
                this.value = element;
                if (cause != null) {
                    throw cause;
                }
                return CoroutineHelpers.OK;
            }
        } finally {
            this.lock.unlock();
        }
        // The waiting receiver is resumed outside of the lock
        receiver.completeResumeReceive(element);
        return receiver.getResumeToken();
    }

    @Override
    public final boolean enqueueSend(SendElement element) {
        this.lock.lock();
        try {
            return super.enqueueSend(element);
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public final boolean isBufferAlwaysEmpty() {
        return false;
    }

    @Override
    public final boolean isBufferEmpty() {
        this.lock.lock();
        try {
            return this.value == CoroutineHelpers.EMPTY;
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public final void cancelInternal(boolean wasClosed) {
        UndeliveredElementException cause;
        this.lock.lock();
        try {
            Symbol empty = CoroutineHelpers.EMPTY;
            Object value = this.value;
            cause = null;
            if (value != empty) {
                SafeCast handler = this.onUndeliveredElement;
                if (handler != null) {
                    cause = AppServices.callUndeliveredHandler(handler, value, null);
                }
            }
            this.value = empty;
        } finally {
            this.lock.unlock();
        }
        super.cancelInternal(wasClosed);
        if (cause != null) {
            throw cause;
        }
    }

    @Override
    public final Object pollInternal() {
        this.lock.lock();
        try {
            Object value = this.value;
            Symbol empty = CoroutineHelpers.EMPTY;
            if (value != empty) {
                this.value = empty;
                return value;
            }
            Object closedForSend = closedForSend();
            return closedForSend != null ? closedForSend : CoroutineHelpers.NULL_RESULT;
        } finally {
            this.lock.unlock();
        }
    }
}
