/*
 * Completion observer that runs action b on onComplete and passes the throwable to consumer a on
 * onError. After either callback it stores Wa.c_2.DISPOSED with lazySet. A non-fatal failure in a
 * callback goes to mb.a_2.y instead of propagating. As a Consumer, accept wraps a Throwable in
 * OnErrorNotImplementedException for mb.a_2.y.
 */
package app.descriptor;

import io.reactivex.exceptions.OnErrorNotImplementedException;

import java.util.concurrent.atomic.AtomicReference;

public final class d_2 extends AtomicReference
   implements Qa.c_2,
   Ta.c_2,
   io.reactivex.functions.Consumer {
   private static final long serialVersionUID = -4361286194466301354L;
   /**
    * a holds the error consumer and b the completion action, the reverse of the constructor's
    * parameter order.
    */
   public final io.reactivex.functions.Consumer a;
   public final io.reactivex.functions.Action b;

   @Override
   public final void accept(Object value) {
      // The cast requires every accepted value to be a Throwable; any other type throws
      // ClassCastException.
      Throwable t = (Throwable)value;
      mb.a_2.y(new OnErrorNotImplementedException(t));
   }

   public d_2(io.reactivex.functions.Action onCompleteAction, io.reactivex.functions.Consumer onErrorConsumer) {
      this.a = onErrorConsumer;
      this.b = onCompleteAction;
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
   public final void onComplete() {
      try {
         this.b.run();
      } catch (Throwable ex) {
         io.reactivex.exceptions.Exceptions.throwIfFatal(ex);
         mb.a_2.y(ex);
      }

      // The marker is stored after the action, and the action's non-fatal failures are caught, so
      // DISPOSED is set even when the action throws.
      this.lazySet(Wa.c_2.DISPOSED);
   }

   @Override
   public final void onError(Throwable t) {
      try {
         this.a.accept(t);
      } catch (Throwable ex) {
         io.reactivex.exceptions.Exceptions.throwIfFatal(ex);
         mb.a_2.y(ex);
      }

      this.lazySet(Wa.c_2.DISPOSED);
   }
}
