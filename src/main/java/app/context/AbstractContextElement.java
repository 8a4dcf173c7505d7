package app.context;

import app.functions.BinaryFunction;
import app.internal.NullChecks;

/** A class containing a {@code key} for {@code ExecutionContext.Element} implementation. */
public abstract class AbstractContextElement implements ExecutionContext.Element {
    /**
     * Set once in the constructor and never null; getKey returns it unchanged.
     */
    private final ExecutionContext.Key<?> key;

    /**
     * A null key is rejected before it is stored.
     */
    public AbstractContextElement(ExecutionContext.Key<?> key) {
        NullChecks.checkNotNullParameter(key, "key");
        this.key = key;
    }

    /**
     * Returns the key of this element.
     */
    @Override
    public ExecutionContext.Key<?> getKey() {
        return this.key;
    }

    /**
     * Folds this element into the initial value using the default implementation.
     */
    @Override
    public <R> R fold(R initial, BinaryFunction<? super R, ? super ExecutionContext.Element, ? extends R> p) {
        // fold, get, plus and minusKey all forward to ExecutionContext.Element.DefaultImpls, so
        // subclasses supply only the key. Overriding one of them alone can make it disagree with
        // the other three.
        return ExecutionContext.Element.DefaultImpls.fold(this, initial, p);
    }

    /**
     * Looks up the element for the given key using the default implementation.
     */
    @Override
    public <E extends ExecutionContext.Element> E get(ExecutionContext.Key<E> key) {
        return ExecutionContext.Element.DefaultImpls.get(this, key);
    }

    /**
     * Combines this element with the given context using the default implementation.
     */
    @Override
    public ExecutionContext plus(ExecutionContext context) {
        return ExecutionContext.Element.DefaultImpls.plus(this, context);
    }

    /**
     * Removes the element with the given key using the default implementation.
     */
    @Override
    public ExecutionContext minusKey(ExecutionContext.Key<?> key) {
        return ExecutionContext.Element.DefaultImpls.minusKey(this, key);
    }


}
