/*
 * Tracks how many slots are in use and hands the holder back to a flow object on release.
 */
package app.coroutines;

import kotlinx.coroutines.flow.o_2;
import kotlinx.coroutines.flow.p_2;

public abstract class SlotHolder {
    public SlotFilter[] slots;
    public int size;
    public int nextIndex;

    public final void release(p_2 flow) {
        synchronized (this) {
            // Size and index change together under the lock. When the last slot goes, the next
            // index restarts at zero.
            size--;
            if (size == 0) {
                nextIndex = 0;
            }
            // This holder must also be an instance of the cast type, or the cast throws.
            flow.b((o_2) this);
        }
    }
}
