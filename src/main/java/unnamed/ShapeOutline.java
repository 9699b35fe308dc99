package unnamed;

/** The outline a shape gives. */
public abstract class ShapeOutline {
}
