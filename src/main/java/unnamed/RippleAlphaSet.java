/*
 * Carries four ripple alphas, one per interaction state; of these, RippleInstance.rippleColor
 * reads only pressedAlpha when it tints a new ripple.
 */
package unnamed;

/** The ripple's alpha for each interaction state. */
public final class RippleAlphaSet {
    public final float draggedAlpha;
    public final float focusedAlpha;
    public final float hoveredAlpha;
    /**
     * It is 0.24 in the high-contrast set and 0.12 in the low-contrast set.
     */
    public final float pressedAlpha;

    public RippleAlphaSet(float draggedAlpha, float focusedAlpha, float hoveredAlpha, float pressedAlpha) {
        this.draggedAlpha = draggedAlpha;
        this.focusedAlpha = focusedAlpha;
        this.hoveredAlpha = hoveredAlpha;
        this.pressedAlpha = pressedAlpha;
    }
}
