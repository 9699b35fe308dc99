package unnamed;

/** An outline given by a path. */
public final class PathOutline extends ShapeOutline {

    public final PathHandle path;

    public PathOutline(PathHandle path) {
        this.path = path;
    }
}
