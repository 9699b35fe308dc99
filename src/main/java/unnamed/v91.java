package unnamed;

/** Names one set of entries in a pa1 registry. */
public final class v91 {

    public final String name;

    public v91(String name) {
        this.name = name;
    }
}
