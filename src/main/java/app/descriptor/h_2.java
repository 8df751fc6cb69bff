/*
 * Multi-value observer that passes each item given to c() to consumer a and an error to consumer
 * b. The held reference stores the upstream until onError or onComplete replaces it with DISPOSED,
 * and d() checks for that marker. After that, later items and completions are ignored and a late
 * error goes straight to mb.a_2.y. A non-fatal failure in consumer a is rerouted to onError.
 */
package app.descriptor;

import G6.B_2;

import Qa.j_2;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

public final class h_2 extends AtomicReference implements j_2, Ta.c_2 {
   private static final long serialVersionUID = -7251123623727029452L;
   public final io.reactivex.functions.Consumer a;
   public final io.reactivex.functions.Consumer b;
   public final Xa.b_2 c;
   public final B_2 d;

   public h_2(io.reactivex.functions.Consumer onNextConsumer, io.reactivex.functions.Consumer onErrorConsumer) {
      super();
      this.a = onNextConsumer;
      this.b = onErrorConsumer;
      this.c = io.reactivex.internal.functions.Functions.EMPTY_ACTION;
      this.d = io.reactivex.internal.functions.Functions.emptyConsumer();
   }

   @Override
   public final void a() {
      Wa.c_2.b(this);
   }

   @Override
   public final void b(Ta.c_2 disposable) {
      // The rest runs only when Wa.c_2.f returns true for this disposable.
      if (Wa.c_2.f(this, disposable)) {
         try {
            this.d.getClass();
         } catch (Throwable ex) {
            io.reactivex.exceptions.Exceptions.throwIfFatal(ex);
            disposable.a();
            this.onError(ex);
         }
      }
   }

   @Override
   public final void c(Object value) {
      if (!this.d()) {
         try {
            this.a.accept(value);
         } catch (Throwable ex) {
            io.reactivex.exceptions.Exceptions.throwIfFatal(ex);
            ((Ta.c_2)this.get()).a();
            this.onError(ex);
         }
      }
   }

   public final boolean d() {
      return this.get() == Wa.c_2.DISPOSED;
   }

   @Override
   public final void onComplete() {
      if (!this.d()) {
         this.lazySet(Wa.c_2.DISPOSED);

         try {
            this.c.getClass();
         } catch (Throwable ex) {
            io.reactivex.exceptions.Exceptions.throwIfFatal(ex);
            mb.a_2.y(ex);
         }
      }
   }

   @Override
   public final void onError(Throwable e) {
      if (!this.d()) {
         // DISPOSED is stored before consumer b runs, so an onError re-entered from inside b goes
         // to mb.a_2.y instead of recursing.
         this.lazySet(Wa.c_2.DISPOSED);

         try {
            this.b.accept(e);
         } catch (Throwable ex) {
            io.reactivex.exceptions.Exceptions.throwIfFatal(ex);
            // The original error and the one thrown by b are reported together.
            mb.a_2.y(new CompositeException(e, ex));
         }
      } else {
         // An error after termination is still reported, not dropped.
         mb.a_2.y(e);
      }
   }
}
