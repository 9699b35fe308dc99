package unnamed;

public final class ObjectSlots {
    public final Object[] values;
    public final xq[] elements;

    /**
     * Both arrays have length i; coroutineContext is not stored.
     */
    public ObjectSlots(int i, xr coroutineContext) {
        this.values = new Object[i];
        this.elements = new xq[i];
    }
}
