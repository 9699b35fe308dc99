package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.ViewGroup;
import java.util.LinkedHashMap;

/**
 * A component's ripple: each press draws a platform RippleDrawable in the host view group's overlay,
 * in the current colour at the pressed alpha, until it is released or cancelled.
 */
public final class RippleInstance implements IndicationInstance {
    public final boolean bounded;
    /** In dp; NaN lets the drawable size it to the bounds. */
    public final float radius;
    private final StateHolder color;
    private final StateHolder alpha;
    public final ViewGroup container;
    /** The ripples of presses in progress. */
    public final LinkedHashMap<InteractionStream.Press, RippleDrawable> ripples = new LinkedHashMap<>();

    public RippleInstance(boolean bounded, float radius, StateHolder color, StateHolder alpha, ViewGroup container) {
        this.bounded = bounded;
        this.radius = radius;
        this.color = color;
        this.alpha = alpha;
        this.container = container;
    }

    @Override
    public void onInteraction(Object interaction) {
        if (interaction instanceof InteractionStream.Press) {
            addRipple((InteractionStream.Press) interaction);
        } else if (interaction instanceof InteractionStream.Release) {
            removeRipple(((InteractionStream.Release) interaction).getPress());
        } else if (interaction instanceof InteractionStream.Cancel) {
            removeRipple(((InteractionStream.Cancel) interaction).getPress());
        }
    }

    /** The ripple colour: the current colour at the current pressed alpha. */
    public int rippleColor() {
        return ColorMath.withAlpha(((ColorValue) color.getValue()).packed, ((RippleAlphaSet) alpha.getValue()).pressedAlpha);
    }

    private void addRipple(InteractionStream.Press press) {
        RippleDrawable ripple = new RippleDrawable(ColorStateList.valueOf(rippleColor()), null, bounded ? new ColorDrawable(Color.WHITE) : null);
        if (!Float.isNaN(radius)) {
            ripple.setRadius((int) Math.ceil(radius * container.getResources().getDisplayMetrics().density));
        }
        ripple.setBounds(0, 0, container.getWidth(), container.getHeight());
        ripple.setHotspot(press.getX(), press.getY());
        ripple.setState(new int[] {android.R.attr.state_pressed, android.R.attr.state_enabled});
        container.getOverlay().add(ripple);
        ripples.put(press, ripple);
    }

    private void removeRipple(InteractionStream.Press press) {
        RippleDrawable ripple = ripples.remove(press);
        if (ripple != null) {
            ripple.setState(new int[0]);
            container.getOverlay().remove(ripple);
        }
    }
}
