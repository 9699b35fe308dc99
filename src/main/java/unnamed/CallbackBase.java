package unnamed;

/** The base of the app's callback interfaces. */
public interface CallbackBase {
}
