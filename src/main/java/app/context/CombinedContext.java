/*
 * Builds a context as a chain in which each node puts one element on top of a left context. The
 * left context never holds that element's key and is never the empty instance. Lookups check the
 * newest element first, folds visit the oldest element first, and removal rebuilds only the part
 * of the chain that changes.
 */
package app.context;

import app.functions.BinaryFunction;
import app.internal.NullChecks;

/**
 * A context of several elements: those of left, and element, whose key left does not hold.
 */
final class CombinedContext implements ExecutionContext
{
    private final ExecutionContext left;
    private final Element element;

    private CombinedContext(ExecutionContext left, Element element)
    {
        this.left = left;
        this.element = element;
    }

    /**
     * The elements of both; under a key that both hold, the added one wins.
     */
    static ExecutionContext plus(ExecutionContext base, ExecutionContext added)
    {
        NullChecks.checkNotNullParameter(added, "context");
        // Example: base holds A under k1 and B under k2, and added holds C under k2. Removing k2
        // from base leaves A, then C goes on top, giving A followed by C.
        return added.fold(base, (ExecutionContext sum, Element next) -> {
            ExecutionContext rest = sum.minusKey(next.getKey());
            return rest == EmptyContext.instance ? next : new CombinedContext(rest, next);
        });
    }

    @Override
    public <E extends Element> E get(Key<E> key)
    {
        E found = element.get(key);
        return found != null ? found : left.get(key);
    }

    @Override
    public <R> R fold(R initial, BinaryFunction<? super R, ? super Element, ? extends R> operation)
    {
        return operation.invoke(left.fold(initial, operation), element);
    }

    @Override
    public ExecutionContext plus(ExecutionContext context)
    {
        return plus(this, context);
    }

    @Override
    public ExecutionContext minusKey(Key<?> key)
    {
        NullChecks.checkNotNullParameter(key, "key");
        // The left side cannot hold this key as well, so returning left removes it completely.
        if (element.getKey().equals(key)) return left;
        ExecutionContext rest = left.minusKey(key);
        // Returns this same node when nothing was removed, so callers can detect that case by
        // identity.
        if (rest == left) return this;
        return rest == EmptyContext.instance ? element : new CombinedContext(rest, element);
    }
}
