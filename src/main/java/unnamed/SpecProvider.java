package unnamed;

/** Hands out the animation spec for a vector index. */
public interface SpecProvider {
    FloatSpec get(int index);
}
