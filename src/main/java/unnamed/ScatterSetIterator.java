package unnamed;

import java.util.Iterator;

import kotlin.jvm.functions.Function2;
import kotlin.sequences.SequencesKt;

/**
 * Iterates a scatter set through the sequence that ByteChunkScanner builds; g is the slot index
 * of the element last returned (-1 before the first and after a remove).
 */
public final class ScatterSetIterator implements Iterator<Object> {

    private final ScatterSet set;
    private final Iterator<Object> elements;
    public int g = -1;

    @SuppressWarnings("unchecked")
    public ScatterSetIterator(ScatterSet set) {
        this.set = set;
        this.elements = SequencesKt.iterator((Function2) new ByteChunkScanner(set, this, null));
    }

    @Override
    public boolean hasNext() {
        return elements.hasNext();
    }

    @Override
    public Object next() {
        return elements.next();
    }

    @Override
    public void remove() {
        if (g == -1) {
            throw new IllegalStateException("next() first");
        }
        set.removeAt(g);
        g = -1;
    }
}
