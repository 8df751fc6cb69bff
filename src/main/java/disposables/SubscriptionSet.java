package disposables;

import io.reactivex.disposables.Disposable;

/** The places list's subscriptions (RxJava 2's CompositeDisposable under the name its presenter uses). */
public final class SubscriptionSet {
    private final io.reactivex.disposables.CompositeDisposable subscriptions =
            new io.reactivex.disposables.CompositeDisposable();

    public boolean d(Disposable disposable) {
        return subscriptions.add(disposable);
    }

    public void clear() {
        subscriptions.clear();
    }
}
