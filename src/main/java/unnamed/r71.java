package unnamed;

/** Result helpers. */
public final class r71 {
    private r71() {}

    /** exceptionOrNull: the exception of a q71 failure, null for any other value. */
    public static Throwable a(Object result) {
        return result instanceof q71 ? ((q71) result).a : null;
    }
}
