/*
 * Turns one asynchronous signal into a blocking call. onSuccess stores the value in a and onError
 * stores the throwable in b, and each of these and onComplete counts the latch down. a() waits on
 * the latch, then returns a or rethrows b through kb.c_2.a.
 */
package app.descriptor;

import Qa.q_2;

import java.util.concurrent.CountDownLatch;

public final class c_2 extends CountDownLatch implements q_2, Qa.c_2, Qa.g_2 {
   public Object a;
   public Throwable b;
   public Ta.c_2 c;
   /**
    * d is volatile, so a flag set by an interrupted waiter is seen by a b() call on another
    * thread.
    */
   public volatile boolean d;

   /** Blocks until a terminal signal arrives, then returns the value or rethrows the error. */
   public final Object a() {
      if (this.getCount() != 0L) {
         try {
            this.await();
         } catch (InterruptedException ex) {
            // d is set before c is read, so an upstream stored later by b() also gets a() called
            // on it.
            this.d = true;
            Ta.c_2 upstream = this.c;
            if (upstream != null) {
               upstream.a();
            }

            throw kb.c_2.a(ex);
         }
      }

      // onComplete leaves a and b unset, so a completion without a value makes a() return null.
      Throwable error = this.b;
      if (error != null) {
         throw kb.c_2.a(error);
      } else {
         return this.a;
      }
   }

   @Override
   public final void b(Ta.c_2 upstream) {
      this.c = upstream;
      if (this.d) {
         upstream.a();
      }
   }

   @Override
   public final void onComplete() {
      this.countDown();
   }

   @Override
   public final void onError(Throwable e) {
      this.b = e;
      this.countDown();
   }

   @Override
   public final void onSuccess(Object value) {
      this.a = value;
      this.countDown();
   }

   /**
    * count is the number of signals needed to release a(); with 1, the first signal releases it.
    */
   public c_2(int count) {
      super(count);
   }
}
