package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Makes a Handler on the main looper. */
public final class MainLooperInit implements Lambda0 {
    public static final MainLooperInit INSTANCE = new MainLooperInit();

    private MainLooperInit() {}

    @Override
    public Object a() {
        return new Handler(Looper.getMainLooper());
    }
}
