package unnamed;

/** An animation spec over float values. */
public interface FloatSpec {
}
