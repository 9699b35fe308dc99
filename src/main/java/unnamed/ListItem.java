/*
 * Wraps one value so that equality and hashing follow that value; two null values are equal, and
 * null hashes to 0.
 */
package unnamed;

import java.util.Objects;

/** One value of a ReadOnlyList. */
public final class ListItem {

    public final Object value;

    public ListItem(Object value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ListItem && Objects.equals(value, ((ListItem) other).value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }
}
