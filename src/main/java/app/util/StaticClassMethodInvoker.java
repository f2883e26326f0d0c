package app.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls a static method with the requested class and Object.class as its two arguments.
 */
public final class StaticClassMethodInvoker extends com.bumptech.glide.d_2
{
    public final Method method;

    public StaticClassMethodInvoker(final Method method) {
        super(null);
        this.method = method;
    }

    @Override // com.bumptech.glide.d_2
    public final Object r(final Class clazz) throws IllegalAccessException, InvocationTargetException {
        // Null receiver because the method is invoked as static.
        return this.method.invoke(null, new Object[] { clazz, Object.class });
    }
}
