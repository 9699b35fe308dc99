package unnamed;

import java.nio.charset.StandardCharsets;

import okio.ByteString;

/** An immutable byte string: Okio's ByteString with the short names the encoder calls. */
public final class ph extends ByteString {

    public static final ph i = new ph(new byte[0]);

    public ph(byte[] data) {
        super(data);
    }

    public static ph a(String text) {
        return new ph(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Size in bytes. */
    public int c() {
        return size();
    }

    public byte f(int index) {
        return getByte(index);
    }

    /** True when the first byteCount bytes equal the first byteCount bytes of other. */
    public boolean g(int byteCount, ph other) {
        return rangeEquals(0, other, 0, byteCount);
    }

    /** ASCII lower case; this instance when there is nothing to lower. */
    public ph i() {
        ByteString lower = toAsciiLowercase();
        return lower == this ? this : new ph(lower.toByteArray());
    }
}
