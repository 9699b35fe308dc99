// Stand-in for Compose's Composer (the runtime's ComposerImpl is only reached through compiled
// @Composable code, and Compose UI is not on the class path). It keeps one composition's group keys,
// compared inputs and remembered values in positional slots, replayed on every pass; provides
// composition locals; and runs effects in its scope.
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.function.Supplier;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

public final class Composer {
    /** Stand-in for a CompositionLocal: a key with a default value. */
    public static final class Local<T> {
        private final Supplier<T> defaultValue;

        public Local(Supplier<T> defaultValue) {
            this.defaultValue = defaultValue;
        }
    }

    private static final class Group {
        final int key;

        Group(int key) {
            this.key = key;
        }
    }

    public final CoroutineScope scope;
    private final ArrayList<Object> slots = new ArrayList<>();
    private final HashMap<Local<?>, Object> provided = new HashMap<>();
    private int cursor;
    private int depth;

    public Composer(CoroutineScope scope) {
        this.scope = scope;
    }

    public <T> void provide(Local<T> local, T value) {
        provided.put(local, value);
    }

    /** Starts a pass over the slots, as a recomposition does. */
    public void startPass() {
        if (depth != 0) {
            throw new IllegalStateException("pass started inside a group");
        }
        cursor = 0;
    }

    public void startGroup(int key) {
        Object slot = cursor < slots.size() ? slots.get(cursor) : null;
        if (!(slot instanceof Group) || ((Group) slot).key != key) {
            // A different structure from here on: the old slots are forgotten
            truncate();
            slots.add(new Group(key));
        }
        cursor++;
        depth++;
    }

    public void endGroup(boolean unused) {
        if (depth == 0) {
            throw new IllegalStateException("endGroup without startGroup");
        }
        depth--;
    }

    public Object consume(Local<?> local) {
        return provided.containsKey(local) ? provided.get(local) : local.defaultValue.get();
    }

    /** Stores value in the next slot; true when it differs (equals) from the last pass's. */
    public boolean changed(Object value) {
        Object old = next();
        slots.set(cursor - 1, value);
        return old == ComposerConsts.EMPTY || !Objects.equals(old, value);
    }

    /** As changed, by identity. */
    public boolean changedInstance(Object value) {
        Object old = next();
        slots.set(cursor - 1, value);
        return old != value;
    }

    /** The next slot's value, ComposerConsts.EMPTY on the first pass. */
    public Object rememberedValue() {
        return next();
    }

    /** Replaces the value rememberedValue just read. */
    public void updateRememberedValue(Object value) {
        slots.set(cursor - 1, value);
    }

    private Object next() {
        if (cursor < slots.size() && slots.get(cursor) instanceof Group) {
            truncate();
        }
        if (cursor == slots.size()) {
            slots.add(ComposerConsts.EMPTY);
        }
        return slots.get(cursor++);
    }

    private void truncate() {
        while (slots.size() > cursor) {
            Object forgotten = slots.remove(slots.size() - 1);
            if (forgotten instanceof Job) {
                ((Job) forgotten).cancel(null);
            }
        }
    }
}
