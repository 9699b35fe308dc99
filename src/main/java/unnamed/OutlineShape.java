package unnamed;

/** A shape that gives its outline for a packed size, layout direction and density. */
public interface OutlineShape {
    ShapeOutline createLayer(long size, LayoutDir layoutDir, ScreenDensity density);
}
