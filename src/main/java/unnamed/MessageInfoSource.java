package unnamed;

/** Tells whether it can describe a message class. */
public interface MessageInfoSource {
    boolean isSupported(Class<?> messageType);
}
