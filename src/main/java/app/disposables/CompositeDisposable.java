/*
 * Wraps RxJava 2's CompositeDisposable so a screen's subscriptions are added, cleared or disposed
 * together; every call forwards to one wrapped bag, and d is another name for add.
 */
package app.disposables;

import io.reactivex.disposables.Disposable;

/** The subscriptions of a screen, disposed together (RxJava's CompositeDisposable). */
public final class CompositeDisposable implements Disposable {
    private final io.reactivex.disposables.CompositeDisposable disposables =
            new io.reactivex.disposables.CompositeDisposable();

    public boolean add(Disposable disposable) {
        return disposables.add(disposable);
    }

    public boolean d(Disposable disposable) {
        return add(disposable);
    }

    public void clear() {
        disposables.clear();
    }

    /**
     * After this, RxJava disposes any later added disposable at once and add returns false, while
     * clear leaves the bag usable.
     */
    @Override
    public void dispose() {
        disposables.dispose();
    }

    @Override
    public boolean isDisposed() {
        return disposables.isDisposed();
    }
}
