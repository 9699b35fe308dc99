package unnamed;

import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;

/**
 * Kind 0 (INSTANCE) describes generated lite messages; kind 1 is the empty source used when no
 * descriptor-based source exists, and supports nothing.
 */
public final class InfoFactoryImpl implements MessageInfoSource {

    public static final InfoFactoryImpl INSTANCE = new InfoFactoryImpl(0);

    private final int kind;

    public InfoFactoryImpl(int kind) {
        this.kind = kind;
    }

    @Override public boolean isSupported(Class<?> messageType) {
        return kind == 0 && GeneratedMessageLite.class.isAssignableFrom(messageType);
    }
}
