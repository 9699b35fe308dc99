package unnamed;

/** One header field, name a and value b; c is its HPACK size (RFC 7541 4.1). */
public final class Header {

    /** Names with this prefix are pseudo-headers. */
    public static final ph d = ph.a(":");
    /** The one pseudo-header the encoder still indexes. */
    public static final ph i = ph.a(":authority");

    public final ph a;
    public final ph b;
    public final int c;

    public Header(ph name, ph value) {
        this.a = name;
        this.b = value;
        this.c = name.c() + value.c() + 32;
    }

    public Header(String name, String value) {
        this(ph.a(name), ph.a(value));
    }
}
