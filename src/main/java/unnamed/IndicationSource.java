package unnamed;

/** Makes the visual indication of a component's interactions (a ripple) within a composition. */
public interface IndicationSource {
    IndicationInstance create(InteractionStream interactionSource, Composer composer);
}
