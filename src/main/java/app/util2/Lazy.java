/*
 * Computes a value once, on first request, from a ValueProvider and caches it. A volatile read
 * returns the cached value without locking once it is set. Otherwise a synchronized recheck makes
 * sure only one thread runs the provider. The provider reference is dropped after a successful
 * run.
 */
package app.util2;

import app.util.ValueProvider;

import state.AppState;

import java.io.Serializable;

import internal.Sentinel;

public final class Lazy implements Serializable {
   public ValueProvider initializer;
   public volatile Object value;
   public final Object lock;

   public Lazy(ValueProvider initializer) {
      this.initializer = initializer;
      this.value = Sentinel.UNINITIALIZED;
      // Locks on the instance itself, so any outside code synchronizing on this object contends
      // with initialization.
      this.lock = this;
   }

   public final Object getValue() {
      Object current = this.value;
      Sentinel uninitialized = Sentinel.UNINITIALIZED;
      if (current != uninitialized) {
         return current;
      } else {
         synchronized(this.lock) {
            Object result = this.value;
            // Rechecked under the lock because another thread may have stored the value while this
            // one waited.
            if (result == uninitialized) {
               ValueProvider init = this.initializer;
               if (init == null) {
                  NullPointerException exception = new NullPointerException();
                  AppState.sanitizeStackTrace(exception);
                  throw exception;
               }

               // If get throws, value stays at the sentinel and initializer is kept, so the next
               // call runs the provider again.
               result = init.get();
               this.value = result;
               // Cleared only after value is stored; later calls return on the fast path and never
               // reach the null check above.
               this.initializer = null;
            }

            return result;
         }
      }
   }

   @Override
   public final String toString() {
      String text;
      // Reads the field directly, so printing an unfilled Lazy never triggers initialization.
      if (this.value != Sentinel.UNINITIALIZED) {
         text = String.valueOf(this.getValue());
      } else {
         text = "Lazy value not initialized yet.";
      }

      return text;
   }
}
