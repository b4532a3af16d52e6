/*
 * Immutable value object for a single loading flag, with equality, hash and text all based on that
 * flag.
 */
package com.pelvinex.android.vdca.app.combine;

public final class LoadingState {
   private final boolean isLoading;

   public LoadingState(boolean isLoading) {
      this.isLoading = isLoading;
   }

   public final boolean isLoading() {
      return this.isLoading;
   }

   @Override
   public String toString() {
      // For example, a loading instance prints "LoadingState(isLoading=true)".
      return "LoadingState(isLoading=" + this.isLoading + ")";
   }

   @Override
   public int hashCode() {
      int value = this.isLoading ? 1 : 0;
      // Yields 1 when loading and 0 otherwise, so equal instances always share a hash.
      return value != 0 ? 1 : value;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof LoadingState)) {
         return false;
      } else {
         LoadingState that = (LoadingState)other;
         return this.isLoading == that.isLoading;
      }
   }
}
