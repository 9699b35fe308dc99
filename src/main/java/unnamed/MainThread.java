/*
 * Records the main looper thread's id once, at class load, falling back to -1 when the lookup
 * throws, and exposes a zero flags constant.
 */
package unnamed;

import android.os.Looper;

public abstract class MainThread {
    static {
        MainLooperInit initializer = MainLooperInit.INSTANCE;
        SyncLazy lazy = new SyncLazy(initializer);
    }

    public static final long MAIN_THREAD_ID;

    public static final int NO_FLAGS = 0;

    static {
        long id;
        try {
            id = Looper.getMainLooper().getThread().getId();
        } catch (Exception e) {
            id = -1;
        }
        MAIN_THREAD_ID = id;
    }
}
