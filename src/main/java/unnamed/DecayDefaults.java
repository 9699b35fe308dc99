/*
 * Reads the platform's scroll friction once, at class load, as the default fling friction.
 */
package unnamed;

import android.view.ViewConfiguration;

/** The platform's fling friction. */
public final class DecayDefaults {

    private DecayDefaults() {
    }

    public static final float DEFAULT = ViewConfiguration.getScrollFriction();
}
