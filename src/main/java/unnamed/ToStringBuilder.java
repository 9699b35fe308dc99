/*
 * Collects the class's simple name and comma-separated name=value pairs. The closing brace is
 * added only in toString, so pairs can still be added after a call.
 */
package unnamed;

/** Builds "Name{key=value, ...}" for an object's toString. */
public final class ToStringBuilder {

    private final StringBuilder text;
    private boolean empty = true;

    public ToStringBuilder(Object instance) {
        text = new StringBuilder(instance.getClass().getSimpleName()).append('{');
    }

    public ToStringBuilder add(Object value, String name) {
        // The flag puts a separator between pairs only, never before the first.
        if (!empty) {
            text.append(", ");
        }
        empty = false;
        text.append(name).append('=').append(value);
        return this;
    }

    @Override
    public String toString() {
        return text + "}";
    }
}
