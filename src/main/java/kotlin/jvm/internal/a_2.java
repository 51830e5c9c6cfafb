/*
 * Iterates an array from front to back and does not support removal. m holds the index of the next
 * element, starting at 0, and hasNext compares it with the array length.
 */
package kotlin.jvm.internal;

import java.util.Iterator;
import java.util.NoSuchElementException;

import common.CoroutineHelpers;

public final class a_2 implements Iterator {

    public final Object[] l;
    public int m;

    public a_2(Object[] array) {
        CoroutineHelpers.checkNotNull(array, "array");
        this.l = array;
    }

    @Override
    public final boolean hasNext() {
        return this.m < this.l.length;
    }

    @Override
    public final Object next() {
        try {
            Object[] objArr = this.l;
            int i = this.m;
            this.m = i + 1;
            return objArr[i];
        } catch (ArrayIndexOutOfBoundsException e) {
            // Undoing the increment keeps m at the length after a failed next, so hasNext stays
            // false and m stops growing across repeated calls.
            this.m--;
            throw new NoSuchElementException(e.getMessage());
        }
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
