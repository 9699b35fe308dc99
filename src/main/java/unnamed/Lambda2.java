package unnamed;

import kotlin.jvm.functions.Function2;

/** A two-argument function; a coroutine body takes its receiver and its continuation. */
public interface Lambda2 extends Function2<Object, Object, Object> {
    Object g(Object first, Object second);

    @Override
    default Object invoke(Object first, Object second) {
        return g(first, second);
    }
}
