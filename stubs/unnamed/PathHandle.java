// Stand-in for Compose UI's Path on Android: the platform path it wraps.
package unnamed;

import android.graphics.Path;

public final class PathHandle {

    public final Path internalPath;

    public PathHandle(Path internalPath) {
        this.internalPath = internalPath;
    }
}
