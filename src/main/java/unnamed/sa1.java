package unnamed;

/** A header field whose value changes per message, so it is kept out of the dynamic table. */
public final class sa1 {

    public final v90 header;

    public sa1(String name, String value) {
        this.header = new v90(name, value);
    }
}
