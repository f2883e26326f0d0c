/*
 * Adapts a static reflected Method to Gson's UnsafeAllocator: newInstance invokes it with a null
 * receiver, the requested Class and the int given at construction, boxed to Integer in the
 * argument array, and casts the result to T.
 */
package app.util;

import com.google.gson.internal.UnsafeAllocator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class StaticIntMethodInvoker extends UnsafeAllocator
{
    public final Method method;
    public final int argument;

    public StaticIntMethodInvoker(final int argument, final Method method) {
        this.method = method;
        this.argument = argument;
    }

    @Override // UnsafeAllocator
    public final <T> T newInstance(final Class<T> clazz) throws IllegalAccessException, InvocationTargetException {
        return (T) this.method.invoke(null, new Object[] { clazz, this.argument });
    }
}
