/*
 * Context with no elements, shared through the single instance field. Lookups find nothing,
 * removing a key or folding leaves the input unchanged, and adding another context returns that
 * context as is.
 */
package app.context;

import java.io.Serializable;

import app.functions.BinaryFunction;
import app.internal.NullChecks;

public final class EmptyContext implements ExecutionContext, Serializable {
    public static final EmptyContext instance = new EmptyContext();

    private EmptyContext() {
    }

    /**
     * Holds no elements, so always returns null.
     */
    @Override
    public <E extends ExecutionContext.Element> E get(ExecutionContext.Key<E> key) {
        NullChecks.checkNotNullParameter(key, "key");
        return null;
    }

    @Override
    public int hashCode() {
        // Constant, because the class has one instance and holds no state.
        return 0;
    }

    /**
     * Nothing to remove, so returns this context.
     */
    @Override
    public ExecutionContext minusKey(ExecutionContext.Key<?> key) {
        NullChecks.checkNotNullParameter(key, "key");
        return this;
    }

    /**
     * Holds no elements, so returns the initial value unchanged.
     */
    @Override
    public <R> R fold(R initial, BinaryFunction<? super R, ? super ExecutionContext.Element, ? extends R> operation) {
        NullChecks.checkNotNullParameter(operation, "operation");
        return initial;
    }

    @Override
    public ExecutionContext plus(ExecutionContext context) {
        NullChecks.checkNotNullParameter(context, "context");
        return context;
    }

    @Override
    public String toString() {
        return "EmptyCoroutineContext";
    }
}
