package app.async;

import android.os.Handler;
import android.os.Looper;

/** The main thread's handler, which AsyncTaskBase posts its progress and results to. */
public final class MainThread {
    public static final MainThread INSTANCE = new MainThread();

    public final Handler handler = new Handler(Looper.getMainLooper());

    private MainThread() {
    }
}
