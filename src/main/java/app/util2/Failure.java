/*
 * Wraps a Throwable as an immutable, serializable value that compares equal through
 * AppState.areEqual on the wrapped exceptions and prints as Failure(<exception>).
 */
package app.util2;

import state.AppState;

import java.io.Serializable;

public final class Failure implements Serializable {
   public final Throwable exception;

   public Failure(Throwable exception) {
      this.exception = exception;
   }

   @Override
   public final boolean equals(Object other) {
      return other instanceof Failure && AppState.areEqual(this.exception, ((Failure)other).exception);
   }

   @Override
   public final int hashCode() {
      // Delegates to the wrapped exception's own hashCode, so this call needs exception to be
      // non-null.
      return this.exception.hashCode();
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("Failure(");
      builder.append(this.exception);
      builder.append(')');
      return builder.toString();
   }
}
