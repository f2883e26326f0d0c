package app.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls a static method with the requested class and the stored int, boxed for the call.
 */
public final class StaticIntMethodInvoker extends com.bumptech.glide.d_2
{
    public final Method method;
    public final int argument;

    public StaticIntMethodInvoker(final int argument, final Method method) {
        super(null);
        this.method = method;
        this.argument = argument;
    }

    @Override // com.bumptech.glide.d_2
    public final Object r(final Class clazz) throws IllegalAccessException, InvocationTargetException {
        // Null receiver because the method is invoked as static.
        return this.method.invoke(null, new Object[] { clazz, this.argument });
    }
}
