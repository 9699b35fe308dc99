package unnamed;

/** A file to upload: name f (String) and bytes g (byte[]), laid out like a Kotlin Pair. */
public final class ny0 {
    public final Object f;
    public final Object g;

    public ny0(Object name, Object bytes) {
        f = name;
        g = bytes;
    }
}
