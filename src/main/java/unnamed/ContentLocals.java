package unnamed;

/** The colour content is drawn in (black unless provided). */
public final class ContentLocals {
    private ContentLocals() {}

    public static final Composer.Local<ColorValue> LOCAL_CONTENT_COLOR = new Composer.Local<>(() -> new ColorValue(ColorValue.DEFAULT));
}
