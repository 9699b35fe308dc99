/*
 * Each helper throws and never returns. f, h and i raise IllegalArgumentException, and s raises
 * IllegalStateException.
 */
package unnamed;

/** Throws the precondition failures the compiled code reports. */
public final class xa {
    private xa() {}

    public static void f(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void h(Object value, String message) {
        // The value's string form goes after the message, with no separator.
        throw new IllegalArgumentException(message + value);
    }

    public static void i(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void s(String message) {
        throw new IllegalStateException(message);
    }
}
