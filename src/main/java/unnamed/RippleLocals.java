package unnamed;

/** The ripple style local and the alpha sets. */
public final class RippleLocals {
    private RippleLocals() {}

    public static final Composer.Local<RippleStyle> LOCAL_STYLE = new Composer.Local<>(() -> new RippleStyle(0));

    /** For a light content colour on a light theme. */
    public static final RippleAlphaSet HIGH_CONTRAST_ALPHA = new RippleAlphaSet(0.16f, 0.24f, 0.08f, 0.24f);

    public static final RippleAlphaSet LOW_CONTRAST_ALPHA = new RippleAlphaSet(0.08f, 0.12f, 0.04f, 0.12f);
}
