/*
 * Emits one value to a j_2 observer and supports a fused mode. Once k grants mode 2, onSuccess
 * parks the value in b and signals with c(null), and the receiver then takes the value through
 * poll. Every method works on the integer state inherited from a_2.
 */
package app.descriptor;

import Qa.j_2;

// State values: 2 terminated, 8 fusion requested, 16 fused value ready, 32 fused value consumed.
public abstract class f_2 extends a_2 {
   private static final long serialVersionUID = -5502432239815349361L;
   public final j_2 a;
   public Object b;

   public f_2(j_2 observer) {
      this.a = observer;
   }

   @Override
   public final void clear() {
      this.lazySet(32);
      this.b = null;
   }

   @Override
   public final boolean isEmpty() {
      // Only state 16 counts as non-empty.
      return this.get() != 16;
   }

   @Override
   public final int k(int mode) {
      // A request that includes mode 2 gets answer 2, after state 8 is recorded; otherwise 0.
      if ((mode & 2) != 0) {
         this.lazySet(8);
         return 2;
      }
      return 0;
   }

   public void onError(Throwable e) {
      // 54 masks bits 2, 4, 16 and 32. For example, state 8 passes (8 & 54 is 0) but 16 does not,
      // and an error that does not pass goes to mb.a_2.y.
      if ((this.get() & 54) != 0) {
         mb.a_2.y(e);
      } else {
         this.lazySet(2);
         this.a.onError(e);
      }
   }

   public void onSuccess(Object value) {
      int state = this.get();
      if (((state & 54) == 0)) {
         j_2 observer = this.a;
         // In fused mode the value is held for poll and c(null) only signals that it is ready;
         // otherwise the value is passed directly and the state becomes 2.
         if (state == 8) {
            this.b = value;
            this.lazySet(16);
            observer.c(null);
         } else {
            this.lazySet(2);
            observer.c(value);
         }

         // State is read again after c returns, and onComplete is skipped when it reads 4.
         if (this.get() != 4) {
            observer.onComplete();
         }
      }
   }

   @Override
   public final Object poll() {
      // poll hands out the parked value at most once: it clears b and moves to 32, so a second
      // call returns null.
      if (this.get() == 16) {
         Object v = this.b;
         this.b = null;
         this.lazySet(32);
         return v;
      } else {
         return null;
      }
   }
}
