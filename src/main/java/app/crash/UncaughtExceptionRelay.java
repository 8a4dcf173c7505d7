/*
 * Forwards an uncaught exception to the platform's uncaught-exception pre-handler, but only on SDK
 * levels 26 and 27. uncaughtException gets the static getter from getPreHandler and invokes it
 * with a null receiver. It passes the current thread and the throwable to the result only when
 * that result is a Thread.UncaughtExceptionHandler. The reflective lookup is cached in
 * _preHandler, so later calls skip it.
 */
package app.crash;

import android.os.Build;

import app.context.AbstractContextElement;
import app.context.ExecutionContext;

import handler.ExceptionHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * This executes a "pre" handler if there is one.
 *
 * <p>The pre handler getter of {@link Thread} is looked up by reflection.
 */
public final class UncaughtExceptionRelay extends AbstractContextElement implements ExceptionHandler
{
    /**
     * Starts as this, a sentinel meaning "not looked up yet", because null is itself a valid
     * cached answer for a getter that is missing or not public static.
     */
    private volatile Object _preHandler = this;


    public UncaughtExceptionRelay()
    {
        super(ExceptionHandler.KEY);
    }


    @Override
    public void uncaughtException(ExecutionContext context, Throwable throwable) throws IllegalAccessException, InvocationTargetException
    {
        // The pre handler is only invoked on API 26 and 27.
        if (Build.VERSION.SDK_INT >= 26
                && Build.VERSION.SDK_INT < 28)
        {
            Method preHandlerMethod = getPreHandler();
            //noinspection JavaReflectionInvocation
            Object preHandler = preHandlerMethod != null ? preHandlerMethod.invoke(null) : null;
            // A null getter result, or an object of any other type, falls through without calling
            // anything.
            if (preHandler instanceof Thread.UncaughtExceptionHandler)
            {
                ((Thread.UncaughtExceptionHandler) preHandler).uncaughtException(Thread.currentThread(), throwable);
            }
        }
    }


    private Method getPreHandler()
    {
        Method result = null;

        Object resultHolder = _preHandler;
        // Once the field holds a Method or null, that cached value is returned as is.
        if (resultHolder != this)
        {
            result = (Method) resultHolder;
        } else
        {
            try
            {
                Method method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
                // The getter is invoked with no receiver, so only a public static method is
                // accepted.
                if (Modifier.isPublic(method.getModifiers())
                        && Modifier.isStatic(method.getModifiers()))
                {
                    result = method;
                }
            } catch (Throwable e)
            {
                // Ignore exceptions, fall back to null
            }
            // The result is cached even when it is null, so a failed lookup is not retried.
            _preHandler = result;
        }
        return result;
    }
}
