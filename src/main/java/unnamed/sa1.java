package unnamed;

/** A header field whose value changes per message, so it is kept out of the dynamic table. */
public final class sa1 {

    public final Header header;

    public sa1(String name, String value) {
        this.header = new Header(name, value);
    }
}
