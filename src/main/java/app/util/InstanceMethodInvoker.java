package app.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls the stored method on the stored receiver, passing the requested class as its only
 * argument.
 */
public final class InstanceMethodInvoker extends com.bumptech.glide.d_2
{
    public final Method method;
    public final Object receiver;

    public InstanceMethodInvoker(final Method method, final Object receiver) {
        super(null);
        this.method = method;
        this.receiver = receiver;
    }

    @Override // com.bumptech.glide.d_2
    public final Object r(final Class clazz) throws IllegalAccessException, InvocationTargetException {
        // Exceptions thrown by the target arrive wrapped in InvocationTargetException.
        return this.method.invoke(this.receiver, new Object[] { clazz });
    }
}
