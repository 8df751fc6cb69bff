/*
 * Lets an RxJava error consumer report to an ErrorCallback. Each received object is cast to
 * Throwable, wrapped in a FamilonetException and passed to onError. The mode is stored, but every
 * branch does the same thing, so the outcome does not depend on it.
 */
package app.account2;

import callbacks.ErrorCallback;

import io.reactivex.functions.Consumer;

import net.zalmevex.android.api.FamilonetException;

public final class ErrorConsumer implements Consumer {

    public final int mode;
    public final ErrorCallback callback;

    public ErrorConsumer(ErrorCallback callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void accept(Object obj) {
        switch (mode) {
            case 0:
                FamilonetException familonetException = new FamilonetException((Throwable) obj);
                this.callback.onError(familonetException);
                return;
            case 1:
                FamilonetException familonetException2 = new FamilonetException((Throwable) obj);
                this.callback.onError(familonetException2);
                return;
            default:
                FamilonetException familonetException3 = new FamilonetException((Throwable) obj);
                this.callback.onError(familonetException3);
                return;
        }
    }
}
