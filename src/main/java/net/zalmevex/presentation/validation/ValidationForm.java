/*
 * Collects PersistentData entries and checks them asynchronously: startValidation subscribes the
 * caller to an Observable that walks the entries in insertion order and either completes or fails
 * with the first error found. The resulting Subscription is kept so cancel can unsubscribe from
 * the run.
 */
package net.zalmevex.presentation.validation;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import net.zalmevex.api.FamilonetException;
import net.zalmevex.presentation.presenter.FormPresenter;
import net.zalmevex.util.executor.ThreadExecutor;
import net.zalmevex.util.executor.PostExecutionThread;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.i.e_2;

public class ValidationForm {

    final List<PersistentData> list = new ArrayList<>();
    private final ThreadExecutor appExecutor;
    private final PostExecutionThread uiThread;
    private Subscription subscription = e_2.a();

    ValidationForm(FormPresenter presenter, ThreadExecutor appExecutor, PostExecutionThread uiThread) {
        this.appExecutor = appExecutor;
        this.uiThread = uiThread;
    }


    public ValidationForm addPersistentData(@NonNull PersistentData persistentData) {
        list.add(persistentData);

        return this;
    }

    /**
     * Each call overwrites the stored subscription, so cancel only reaches the most recent run.
     */
    public void startValidation(Subscriber<Void> subscriber) {
        subscription = Observable.subscribe(subscriber, validate()
                .b(rx.f.e_2.a(appExecutor))
                .a(uiThread.getScheduler()));
    }

    public void cancel() {
        subscription.unsubscribe();
    }

    private Observable<Void> validate() {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                String resultText = null;
                for (PersistentData persistentData : list) {
                    resultText = persistentData.validate();
                    if (resultText != null) {
                        // The exception carries the failing entry's view id so the receiver can
                        // point at that view; entries after it are not checked.
                        subscriber.onError(new FamilonetException.ValidationException(persistentData.getViewId(), resultText));
                        return;
                    }
                }

                // Reached only when every entry returned null; an empty list completes at once,
                // and no onNext is ever emitted.
                subscriber.onCompleted();
            }
        });
    }
}
