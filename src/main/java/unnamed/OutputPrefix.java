package unnamed;

/** How a key's output is prefixed. */
public enum OutputPrefix {
    TINK,
    LEGACY,
    RAW,
    CRUNCHY
}
