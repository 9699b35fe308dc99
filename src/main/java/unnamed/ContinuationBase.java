package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** The continuation of a compiled suspend function: resuming it runs resume with the result. */
public abstract class ContinuationBase extends ContinuationImpl {
    public ContinuationBase(Continuation<Object> completion) {
        super(completion);
    }

    public abstract Object resume(Object result) throws Exception;

    @Override
    protected final Object invokeSuspend(Object result) {
        try {
            return resume(result);
        } catch (Exception e) {
            return ContinuationBase.<RuntimeException>rethrow(e);
        }
    }

    /** Throws e unchanged, checked or not. */
    @SuppressWarnings("unchecked")
    private static <E extends Exception> Object rethrow(Exception e) throws E {
        throw (E) e;
    }
}
