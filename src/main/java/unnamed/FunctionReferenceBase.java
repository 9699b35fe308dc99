package unnamed;

import java.util.Objects;

import kotlin.jvm.KotlinReflectionNotSupportedError;
import kotlin.jvm.internal.CallableReference;
import kotlin.jvm.internal.FunctionBase;
import kotlin.reflect.KCallable;

/**
 * A function reference (e.g. to a constructor): arity, owner, name and JVM signature, equal to another
 * reference to the same function. It mirrors kotlin.jvm.internal.FunctionReferenceImpl, whose raw Function
 * supertype Java cannot join with a typed one such as Lambda1's.
 */
public abstract class FunctionReferenceBase extends CallableReference implements FunctionBase<Object> {
    private final int arity;
    private final Class owner;
    private final int flags;

    public FunctionReferenceBase(int arity, Class owner, String name, String signature, int flags) {
        super(NO_RECEIVER, owner, name, signature, (flags & 1) == 1);
        this.arity = arity;
        this.owner = owner;
        this.flags = flags;
    }

    @Override
    public int getArity() {
        return arity;
    }

    @Override
    protected KCallable computeReflected() {
        throw new KotlinReflectionNotSupportedError();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof FunctionReferenceBase)) return false;
        FunctionReferenceBase that = (FunctionReferenceBase) other;
        return arity == that.arity && flags == that.flags && owner == that.owner && getName().equals(that.getName())
                && getSignature().equals(that.getSignature()) && Objects.equals(receiver, that.receiver);
    }

    @Override
    public int hashCode() {
        return (owner.hashCode() * 31 + getName().hashCode()) * 31 + getSignature().hashCode();
    }

    @Override
    public String toString() {
        String what = "<init>".equals(getName()) ? "constructor" : "function " + getName();
        return what + " (Kotlin reflection is not available)";
    }
}
