/*
 * Declares the context element type for exception handling, stored under a single shared key.
 */
package handler;

import java.lang.reflect.InvocationTargetException;

import app.context.ExecutionContext;

/**
 * The element of a context that handles the exceptions thrown in it.
 */
public interface ExceptionHandler extends ExecutionContext.Element
{
    /**
     * Key does not override equals, so lookups match only this exact instance.
     */
    ExecutionContext.Key<ExceptionHandler> KEY = new ExecutionContext.Key<ExceptionHandler>()
    {
    };

    void uncaughtException(ExecutionContext context, Throwable throwable)
            throws IllegalAccessException, InvocationTargetException;
}
