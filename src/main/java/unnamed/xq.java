package unnamed;

import kotlin.coroutines.Continuation;

/** A continuation handed to a coroutine body's constructor (null when the body is a template). */
public interface xq extends Continuation<Object> {
}
