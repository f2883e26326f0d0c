/*
 * Builds a lookup once, in a static initializer, from each of the nine primitive Class objects,
 * void included, to its wrapper class, such as Integer.TYPE to Integer.class. It is exposed as the
 * unmodifiable PRIMITIVE_TO_WRAPPER.
 */
package app.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class PrimitiveWrappers
{
    /**
     * Read-only: put or remove on it throws UnsupportedOperationException, and a lookup with a
     * non-primitive class such as Integer.class returns null.
     */
    public static final Map PRIMITIVE_TO_WRAPPER;

    static {
        // Capacity 16 with the default load factor 0.75 gives a resize threshold of 12, so the
        // nine entries fit without rehashing.
        final HashMap toWrapper = new HashMap(16);
        final HashMap toPrimitive = new HashMap(16);
        final Class<Boolean> booleanType = Boolean.TYPE;
        toWrapper.put(booleanType, Boolean.class);
        toPrimitive.put(Boolean.class, booleanType);
        final Class<Byte> byteType = Byte.TYPE;
        toWrapper.put(byteType, Byte.class);
        toPrimitive.put(Byte.class, byteType);
        final Class<Character> charType = Character.TYPE;
        toWrapper.put(charType, Character.class);
        toPrimitive.put(Character.class, charType);
        final Class<Double> doubleType = Double.TYPE;
        toWrapper.put(doubleType, Double.class);
        toPrimitive.put(Double.class, doubleType);
        final Class<Float> floatType = Float.TYPE;
        toWrapper.put(floatType, Float.class);
        toPrimitive.put(Float.class, floatType);
        final Class<Integer> intType = Integer.TYPE;
        toWrapper.put(intType, Integer.class);
        toPrimitive.put(Integer.class, intType);
        final Class<Long> longType = Long.TYPE;
        toWrapper.put(longType, Long.class);
        toPrimitive.put(Long.class, longType);
        final Class<Short> shortType = Short.TYPE;
        toWrapper.put(shortType, Short.class);
        toPrimitive.put(Short.class, shortType);
        final Class<Void> voidType = Void.TYPE;
        toWrapper.put(voidType, Void.class);
        toPrimitive.put(Void.class, voidType);
        PRIMITIVE_TO_WRAPPER = Collections.unmodifiableMap(toWrapper);
        Collections.unmodifiableMap(toPrimitive);
    }
}
