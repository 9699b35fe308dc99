/*
 * Builds a ripple indication inside a composition. create resolves a color and an alpha set from
 * the configured color and the current ripple style, wraps both in state holders, remembers one
 * RippleInstance keyed on the interaction source, this factory and the nearest view group, and
 * launches an effect task that links the ripple to the interaction stream. equals and hashCode
 * cover enabled, elevation and color, the values handed to a new instance.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public final class RippleIndicationFactory implements IndicationSource {
    public final float elevation;
    public final StateHolder color;
    public final boolean enabled;

    public RippleIndicationFactory(boolean enabled, float elevation, StateHolder color) {
        this.enabled = enabled;
        this.elevation = elevation;
        this.color = color;
    }

    @Override
    public final IndicationInstance create(InteractionStream interactionSource, Composer composerImpl) {
        long resolvedColor;
        // Every startGroup is matched by an endGroup on each branch, keeping the composer's group
        // nesting balanced; the integers are fixed group keys.
        composerImpl.startGroup(988743187);
        RippleStyle style = (RippleStyle) composerImpl.consume(RippleLocals.LOCAL_STYLE);
        StateHolder colorState = this.color;
        // Any packed value other than 16 is used as is; exactly 16 sends the color through the
        // style-based fallback below.
        if (((ColorValue) colorState.getValue()).packed != 16) {
            composerImpl.startGroup(-303571590);
            composerImpl.endGroup(false);
            resolvedColor = ((ColorValue) colorState.getValue()).packed;
        } else {
            composerImpl.startGroup(-303521246);
            // Style variant 0 takes the current content color from the composition; any other
            // variant uses ColorValue.DEFAULT.
            switch (style.variant) {
                case 0:
                    composerImpl.startGroup(-1844533201);
                    resolvedColor = ((ColorValue) composerImpl.consume(ContentLocals.LOCAL_CONTENT_COLOR)).packed;
                    composerImpl.endGroup(false);
                    break;
                default:
                    composerImpl.startGroup(2042140174);
                    resolvedColor = ColorValue.DEFAULT;
                    ColorMath.luminance(resolvedColor);
                    composerImpl.endGroup(false);
                    break;
            }
            composerImpl.endGroup(false);
        }
        // The instance receives these holders rather than raw values, and its remember key below
        // does not include them, so a color or alpha change alone does not rebuild it.
        StateHolder colorHolder = StateHelpers.rememberUpdated(new ColorValue(resolvedColor), composerImpl);
        RippleAlphaSet alpha;
        switch (style.variant) {
            case 0:
                composerImpl.startGroup(-290975286);
                alpha = ListsKt.DEFAULT_RIPPLE_ALPHA;
                composerImpl.endGroup(false);
                break;
            default:
                composerImpl.startGroup(-1629816343);
                // For non-zero variants the alpha set depends on the default color's luminance:
                // above 0.5 picks the high-contrast set, otherwise the low-contrast one.
                alpha = ColorMath.luminance(ColorValue.DEFAULT) > 0.5d ? RippleLocals.HIGH_CONTRAST_ALPHA : RippleLocals.LOW_CONTRAST_ALPHA;
                composerImpl.endGroup(false);
                break;
        }
        StateHolder alphaHolder = StateHelpers.rememberUpdated(alpha, composerImpl);
        composerImpl.startGroup(331259447);
        ViewGroup container = ViewLookup.nearestViewGroup((View) composerImpl.consume(AndroidLocals.LOCAL_VIEW));
        // The instance is rebuilt when the interaction source, this factory or the container
        // changes, or on first composition when the slot holds EMPTY; otherwise the stored
        // instance is reused.
        boolean changed = composerImpl.changed(interactionSource) | composerImpl.changed(this) | composerImpl.changed(container);
        Object remembered = composerImpl.rememberedValue();
        if (changed || remembered == ComposerConsts.EMPTY) {
            RippleInstance created = new RippleInstance(this.enabled, this.elevation, colorHolder, alphaHolder, container);
            composerImpl.updateRememberedValue(created);
            remembered = created;
        }
        RippleInstance ripple = (RippleInstance) remembered;
        composerImpl.endGroup(false);
        // The effect task is likewise recreated only when the source or the ripple instance
        // changes, and the effect is launched keyed on both.
        boolean taskChanged = composerImpl.changed(interactionSource) | composerImpl.changedInstance(ripple);
        Object task = composerImpl.rememberedValue();
        if (taskChanged || task == ComposerConsts.EMPTY) {
            task = new ContinuationTask(interactionSource, ripple, null, 20);
            composerImpl.updateRememberedValue(task);
        }
        Effects.launchedEffect(ripple, interactionSource, (CoroutineBlock) task, composerImpl);
        composerImpl.endGroup(false);
        return ripple;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof RippleIndicationFactory && this.enabled == ((RippleIndicationFactory) obj).enabled && DpOps.same(this.elevation, ((RippleIndicationFactory) obj).elevation) && this.color.equals(((RippleIndicationFactory) obj).color);
    }

    @Override
    public final int hashCode() {
        return this.color.hashCode() + MiscOps.mixFloatHash(this.elevation, Boolean.hashCode(this.enabled) * 31, 31);
    }
}
