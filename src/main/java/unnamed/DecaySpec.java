package unnamed;

/** A fling decay: friction and the screen density it is measured in. */
public final class DecaySpec {

    public final float friction;
    public final ScreenDensity density;

    public DecaySpec(float friction, ScreenDensity density) {
        this.friction = friction;
        this.density = density;
    }
}
