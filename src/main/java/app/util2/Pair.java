/*
 * Holds two nullable objects as an immutable, serializable pair with value equality: both
 * components are compared through AppState.areEqual, hashed as 31 times the first hash plus the
 * second with null counting as 0, and printed as (first, second).
 */
package app.util2;

import state.AppState;

import java.io.Serializable;

public final class Pair implements Serializable {
   public final Object first;
   public final Object second;

   public Pair(Object first, Object second) {
      this.first = first;
      this.second = second;
   }

   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof Pair)) {
         return false;
      } else {
         Pair otherPair = (Pair)other;
         if(!AppState.areEqual(this.first, otherPair.first)) {
            return false;
         } else {
            return AppState.areEqual(this.second, otherPair.second);
         }
      }
   }

   @Override
   public final int hashCode() {
      Object element = this.first;
      int secondHash = 0;
      int result;
      if(element == null) {
         result = 0;
      } else {
         result = element.hashCode();
      }

      // Scaling the first hash before adding the second makes swapped pairs usually differ; hashes
      // 2 and 5 give 2*31+5 = 67, while (5, 2) gives 5*31+2 = 157. Large hashes wrap around in int
      // arithmetic.
      result *= 31;
      element = this.second;
      if(element != null) {
         secondHash = element.hashCode();
      }

      return result + secondHash;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append('(');
      builder.append(this.first);
      builder.append(", ");
      builder.append(this.second);
      builder.append(')');
      return builder.toString();
   }
}
