package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.DelayKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/** Suspend calls with the continuation passed by hand, for the Kotlin bodies written as state machines. */
public final class SuspendCalls {
    private SuspendCalls() {}

    public static Object delay(long millis, Continuation continuation) {
        return DelayKt.delay(millis, continuation);
    }

    /** Runs block in context (e.g. on a dispatcher) and returns its result. */
    public static Object withContext(CoroutineContext context, Function2 block, Continuation continuation) {
        return BuildersKt.withContext(context, block, continuation);
    }

    /** Runs block in a child scope and returns once it and its children are done. */
    public static Object coroutineScope(Function2 block, Continuation continuation) {
        return CoroutineScopeKt.coroutineScope(block, continuation);
    }

    /** Collects flow into collector (suspends until the flow ends). */
    public static Object collect(Flow flow, FlowCollector collector, Continuation continuation) {
        return flow.collect(collector, continuation);
    }

    /** Runs block (or nothing, to stop scrolling) as the state's only scroll, cancelling the ongoing one. */
    public static Object scroll(ScrollableState state, Function1 block, Continuation continuation) {
        return state.scroll(block, continuation);
    }
}
