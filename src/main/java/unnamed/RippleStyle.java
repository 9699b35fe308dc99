package unnamed;

/** How ripples pick colour and alpha: variant 0 follows the content colour, others use the default colour. */
public final class RippleStyle {
    public final int variant;

    public RippleStyle(int variant) {
        this.variant = variant;
    }
}
