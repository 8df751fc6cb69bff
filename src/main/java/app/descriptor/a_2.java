/*
 * Abstract base that carries an AtomicInteger as shared state and implements Ya.c_2. It always
 * rejects offer by throwing UnsupportedOperationException.
 */
package app.descriptor;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class a_2 extends AtomicInteger implements Ya.c_2 {
   private static final long serialVersionUID = -1001730202384742097L;

   @Override
   public final boolean offer(Object item) {
      throw new UnsupportedOperationException("Should not be called");
   }
}
