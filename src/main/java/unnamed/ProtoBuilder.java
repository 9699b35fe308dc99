package unnamed;

import java.util.function.UnaryOperator;

/**
 * Builds one message. Setters act on instance after copyOnWrite(); once build() has handed the
 * instance out, the next copyOnWrite() switches to a copy so the built message stays unchanged.
 */
public final class ProtoBuilder {

    public Object instance;
    private final UnaryOperator<Object> copier;
    private boolean built;

    public ProtoBuilder(Object instance, UnaryOperator<Object> copier) {
        this.instance = instance;
        this.copier = copier;
    }

    public void copyOnWrite() {
        if (built) {
            instance = copier.apply(instance);
            built = false;
        }
    }

    public Object build() {
        built = true;
        return instance;
    }
}
