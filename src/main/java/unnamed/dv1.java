package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

/** Scope helpers. */
public final class dv1 {
    private dv1() {}

    /** coroutineScope: runs block in a child scope and returns once it and its children are done. */
    public static Object u(Function2 block, Continuation continuation) {
        return CoroutineScopeKt.coroutineScope(block, continuation);
    }

    /** Whether the scope's job is still active. */
    public static boolean U(CoroutineScope scope) {
        return CoroutineScopeKt.isActive(scope);
    }
}
