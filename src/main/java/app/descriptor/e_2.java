/*
 * Single-result observer that forwards a success value to consumer a or an error to consumer b.
 * The upstream disposable is kept in the held reference through Wa.c_2.f and handled through
 * Wa.c_2.b.
 */
package app.descriptor;

import Qa.q_2;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

public final class e_2 extends AtomicReference implements q_2, Ta.c_2 {
   private static final long serialVersionUID = -7012088219455310787L;
   public final io.reactivex.functions.Consumer a;
   public final io.reactivex.functions.Consumer b;

   public e_2(io.reactivex.functions.Consumer onSuccessConsumer, io.reactivex.functions.Consumer onErrorConsumer) {
      this.a = onSuccessConsumer;
      this.b = onErrorConsumer;
   }

   @Override
   public final void a() {
      Wa.c_2.b(this);
   }

   @Override
   public final void b(Ta.c_2 disposable) {
      Wa.c_2.f(this, disposable);
   }

   @Override
   public final void onSuccess(Object value) {
      // DISPOSED is stored before the consumer runs, so the marker is in place even if the
      // consumer throws.
      this.lazySet(Wa.c_2.DISPOSED);

      try {
         this.a.accept(value);
      } catch (Throwable ex) {
         io.reactivex.exceptions.Exceptions.throwIfFatal(ex);
         mb.a_2.y(ex);
      }
   }

   @Override
   public final void onError(Throwable e) {
      this.lazySet(Wa.c_2.DISPOSED);

      try {
         this.b.accept(e);
      } catch (Throwable ex) {
         io.reactivex.exceptions.Exceptions.throwIfFatal(ex);
         // Both failures are reported together: the original error e first, then the one thrown by
         // consumer b.
         mb.a_2.y(new CompositeException(e, ex));
      }
   }
}
