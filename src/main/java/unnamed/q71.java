package unnamed;

/** A failed result kept as a value (Kotlin's Result.Failure); r71.a reads the exception back. */
public final class q71 {
    public final Throwable a;

    public q71(Throwable exception) {
        a = exception;
    }
}
