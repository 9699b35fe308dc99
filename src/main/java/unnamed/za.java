package unnamed;

/** A service the app keeps one reference to. */
public interface za {
}
