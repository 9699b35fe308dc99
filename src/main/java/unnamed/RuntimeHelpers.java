package unnamed;

/** Small runtime checks and lookups used by TaggedHolder. */
public final class RuntimeHelpers {

    private RuntimeHelpers() {
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    /** The Kotlin name of a mapped Java class or primitive (java.lang.String is kotlin.String), else null. */
    public static String kotlinNameOf(String javaName) {
        return KClassRef.classNames.get(javaName);
    }
}
