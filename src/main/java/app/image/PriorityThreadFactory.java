/*
 * Creates non-daemon threads of one fixed priority in the group of the thread that built the
 * factory. Names combine the pool name, a per-factory pool number and a per-thread counter.
 */
package app.image;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class PriorityThreadFactory implements ThreadFactory {
    public static final AtomicInteger poolNumber = new AtomicInteger(1);

    public final ThreadGroup group;
    public final AtomicInteger threadNumber = new AtomicInteger(1);
    public final String namePrefix;
    public final int priority;

    public PriorityThreadFactory(int threadPriority, String poolName) {
        priority = threadPriority;
        group = Thread.currentThread().getThreadGroup();
        // poolNumber is static and shared by every factory. With poolName "p", the first factory
        // names threads "p1-thread-1", "p1-thread-2" and so on, and the second factory uses
        // "p2-thread-".
        namePrefix = new StringBuilder(poolName).append(poolNumber.getAndIncrement()).append("-thread-").toString();
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // A stack size of 0 leaves the VM default. A new thread inherits daemon status from its
        // creator, so it is reset to false here.
        Thread thread = new Thread(group, runnable, namePrefix + threadNumber.getAndIncrement(), 0);
        if (thread.isDaemon()) thread.setDaemon(false);
        thread.setPriority(priority);
        return thread;
    }
}
