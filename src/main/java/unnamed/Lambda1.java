/*
 * Lets Java code implement Kotlin's one-argument function type through the single method i.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

/** A one-argument function. */
public interface Lambda1 extends Function1<Object, Object> {
    Object i(Object value);

    @Override
    default Object invoke(Object value) {
        return i(value);
    }
}
