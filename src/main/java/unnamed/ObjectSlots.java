/*
 * Holds two arrays of one given length, one of plain objects and one of Continuations, both
 * starting filled with nulls.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public final class ObjectSlots {
    public final Object[] values;
    public final Continuation[] elements;

    public ObjectSlots(int i, CoroutineContext coroutineContext) {
        this.values = new Object[i];
        this.elements = new Continuation[i];
    }
}
