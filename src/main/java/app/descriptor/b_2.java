/*
 * Rejects offer in the same way as a_2, but without an atomic state base.
 */
package app.descriptor;

public abstract class b_2 implements Ya.c_2 {
   @Override
   public final boolean offer(Object item) {
      throw new UnsupportedOperationException("Should not be called");
   }
}
