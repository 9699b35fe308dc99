/*
 * A message type counts as supported when any source supports it; sources are asked in order,
 * stopping at the first yes.
 */
package unnamed;

/** Asks its sources in order. */
public final class CompositeInfoSource implements MessageInfoSource {

    public MessageInfoSource[] sources;

    @Override public boolean isSupported(Class<?> messageType) {
        for (MessageInfoSource source : sources) {
            if (source.isSupported(messageType)) return true;
        }
        return false;
    }
}
