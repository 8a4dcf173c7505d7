/*
 * Defines an immutable keyed set of context elements, in which every element is itself a context
 * of one. DefaultImpls gives Element implementations this single-element behaviour. Anything
 * larger is built through CombinedContext when plus joins two contexts.
 */
package app.context;

import app.functions.BinaryFunction;
import app.internal.NullChecks;

/**
 * A set of elements, at most one under each key.
 */
public interface ExecutionContext
{
    <E extends Element> E get(Key<E> key);

    <R> R fold(R initial, BinaryFunction<? super R, ? super Element, ? extends R> operation);

    ExecutionContext plus(ExecutionContext context);

    /**
     * When the key is absent, the result is the same object; CombinedContext compares by identity
     * to avoid rebuilding.
     */
    ExecutionContext minusKey(Key<?> key);

    /**
     * The key under which an element of type E is kept.
     */
    interface Key<E extends Element>
    {
    }

    /**
     * A context that holds just itself, under its key.
     */
    interface Element extends ExecutionContext
    {
        Key<?> getKey();

        final class DefaultImpls
        {
            private DefaultImpls()
            {
            }

            public static <R> R fold(Element element, R initial,
                    BinaryFunction<? super R, ? super Element, ? extends R> operation)
            {
                NullChecks.checkNotNullParameter(operation, "operation");
                return operation.invoke(initial, element);
            }

            @SuppressWarnings("unchecked")
            public static <E extends Element> E get(Element element, Key<E> key)
            {
                NullChecks.checkNotNullParameter(key, "key");
                // Keys are matched with equals, and the cast relies on every element stored under
                // a Key<E> being an E.
                return element.getKey().equals(key) ? (E) element : null;
            }

            public static ExecutionContext plus(Element element, ExecutionContext context)
            {
                return CombinedContext.plus(element, context);
            }

            public static ExecutionContext minusKey(Element element, Key<?> key)
            {
                NullChecks.checkNotNullParameter(key, "key");
                // Removing its own key leaves the empty instance; removing any other key leaves
                // the element as it is.
                return element.getKey().equals(key) ? EmptyContext.instance : element;
            }
        }
    }
}
