// Stand-in for RxRelay 2's Relay (com.jakewharton.rxrelay2, not served), under the obfuscated name
// the support-era live-location service uses: a(value) accepts a value, a(onNext, onError) subscribes.
package com.jakewharton.a;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.Subject;

public abstract class b_2<T> {
    final Subject<T> subject;

    b_2(Subject<T> subject) {
        this.subject = subject;
    }

    public void a(T value) {
        subject.onNext(value);
    }

    public Disposable a(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return subject.subscribe(onNext, onError);
    }
}
