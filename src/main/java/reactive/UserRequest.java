/*
 * Each overridden method of the wrapper forwards unchanged to the Completable's emitter, so
 * completion, errors, cancellation and the disposed state reach the subscriber as if
 * submitUserUpdate held the emitter itself.
 */
package reactive;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;

import streams.CompletionEmitter;

/** A user update as a Completable's body: subscribe hands the emitter on to submitUserUpdate. */
public interface UserRequest extends CompletableOnSubscribe {

    /**
     * The Completable ends only when the implementation calls onComplete, onError or tryOnError on
     * the emitter it is given.
     */
    void submitUserUpdate(CompletionEmitter emitter);

    @Override
    default void subscribe(final CompletableEmitter emitter) {
        submitUserUpdate(new CompletionEmitter() {
            @Override
            public void onComplete() {
                emitter.onComplete();
            }

            @Override
            public void onError(Throwable error) {
                emitter.onError(error);
            }

            @Override
            public void setDisposable(Disposable disposable) {
                emitter.setDisposable(disposable);
            }

            @Override
            public void setCancellable(Cancellable cancellable) {
                emitter.setCancellable(cancellable);
            }

            @Override
            public boolean isDisposed() {
                return emitter.isDisposed();
            }

            // Unlike onError, this returns false instead of reporting the error globally once the
            // subscriber has disposed.
            @Override
            public boolean tryOnError(Throwable error) {
                return emitter.tryOnError(error);
            }
        });
    }
}
