/*
 * Single-method interface: get returns an Object, takes no argument and declares no checked
 * exception.
 */
package app.util;

public interface ValueProvider
{
    Object get();
}
