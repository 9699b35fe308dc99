/*
 * Throws an IllegalArgumentException carrying the given message, so fail never returns normally.
 */
package unnamed;

/** Argument failures. */
public final class Errors {

    private Errors() {
    }

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}
