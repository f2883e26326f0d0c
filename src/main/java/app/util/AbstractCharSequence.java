/*
 * Adds nothing to CharSequence; concrete subclasses must supply length, charAt and subSequence.
 */
package app.util;

public abstract class AbstractCharSequence implements CharSequence
{
}
