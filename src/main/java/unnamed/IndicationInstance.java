package unnamed;

/** One component's indication; it is fed the interactions of its source. */
public interface IndicationInstance {
    void onInteraction(Object interaction);
}
