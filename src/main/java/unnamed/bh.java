package unnamed;

import okio.Buffer;

/** A growable byte sink over an Okio Buffer; g is the count of unread bytes. */
public final class bh {

    private final Buffer buffer = new Buffer();
    public long g;

    /** Writes the low eight bits of b. */
    public void H(int b) {
        buffer.writeByte(b);
        g = buffer.size();
    }

    public void y(ph bytes) {
        buffer.write(bytes);
        g = buffer.size();
    }

    /** Reads count bytes from the front. */
    public ph h(long count) {
        try {
            ph bytes = new ph(buffer.readByteArray(count));
            g = buffer.size();
            return bytes;
        } catch (java.io.EOFException e) {
            throw new IllegalArgumentException("only " + g + " bytes, asked for " + count, e);
        }
    }
}
