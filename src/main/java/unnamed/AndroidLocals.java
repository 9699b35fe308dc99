package unnamed;

import android.view.View;

/** The Android view that hosts the composition. */
public final class AndroidLocals {
    private AndroidLocals() {}

    public static final Composer.Local<View> LOCAL_VIEW = new Composer.Local<>(() -> {
        throw new IllegalStateException("CompositionLocal LocalView not present");
    });
}
