package io.reactivex.b;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * RxJava 2's CompositeDisposable under the obfuscated name the support-era files use: a adds, c
 * clears (the composite stays usable for later adds).
 */
public class b_2 {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public boolean a(Disposable disposable) {
        return disposables.add(disposable);
    }

    public void c() {
        disposables.clear();
    }
}
