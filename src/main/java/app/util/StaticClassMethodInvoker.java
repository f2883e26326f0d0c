/*
 * Adapts a static reflected Method to Gson's UnsafeAllocator: newInstance invokes it with a null
 * receiver and two arguments, the requested Class and Object.class, and casts whatever it returns
 * to T.
 */
package app.util;

import com.google.gson.internal.UnsafeAllocator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class StaticClassMethodInvoker extends UnsafeAllocator
{
    public final Method method;

    public StaticClassMethodInvoker(final Method method) {
        this.method = method;
    }

    @Override // UnsafeAllocator
    public final <T> T newInstance(final Class<T> clazz) throws IllegalAccessException, InvocationTargetException {
        return (T) this.method.invoke(null, new Object[] { clazz, Object.class });
    }
}
