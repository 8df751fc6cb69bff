/*
 * Completion observer with no callbacks. onComplete and onError only store Wa.c_2.DISPOSED in the
 * held reference, and onError also wraps the error in OnErrorNotImplementedException and passes it
 * to mb.a_2.y.
 */
package app.descriptor;

import io.reactivex.exceptions.OnErrorNotImplementedException;

import java.util.concurrent.atomic.AtomicReference;

public final class g_2 extends AtomicReference implements Qa.c_2, Ta.c_2 {
   private static final long serialVersionUID = -7545121636549663526L;

   @Override
   public final void a() {
      Wa.c_2.b(this);
   }

   @Override
   public final void b(Ta.c_2 disposable) {
      Wa.c_2.f(this, disposable);
   }

   @Override
   public final void onComplete() {
      this.lazySet(Wa.c_2.DISPOSED);
   }

   @Override
   public final void onError(Throwable e) {
      this.lazySet(Wa.c_2.DISPOSED);
      mb.a_2.y(new OnErrorNotImplementedException(e));
   }
}
