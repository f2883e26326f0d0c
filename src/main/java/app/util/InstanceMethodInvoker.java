/*
 * Adapts a reflected Method to Gson's UnsafeAllocator: newInstance calls the method on the stored
 * receiver with the requested Class as its only argument and casts the result to T. Reflection
 * failures surface as IllegalAccessException or InvocationTargetException.
 */
package app.util;

import com.google.gson.internal.UnsafeAllocator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class InstanceMethodInvoker extends UnsafeAllocator
{
    public final Method method;
    public final Object receiver;

    public InstanceMethodInvoker(final Method method, final Object receiver) {
        this.method = method;
        this.receiver = receiver;
    }

    @Override // UnsafeAllocator
    public final <T> T newInstance(final Class<T> clazz) throws IllegalAccessException, InvocationTargetException {
        return (T) this.method.invoke(this.receiver, new Object[] { clazz });
    }
}
