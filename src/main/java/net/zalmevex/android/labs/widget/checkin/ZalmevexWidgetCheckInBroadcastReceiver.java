/*
 * Receives the check-in widget's tap broadcast and reads the circle id that the widget put in the
 * intent. When one is present, it subscribes to the Completable that
 * circleRepository.getMemberLocations returns for that single id. The work runs on the RxJava io
 * scheduler, and its result is delivered on the main thread to a CallbackObserver built from a
 * TaskRunner and a MultiCallback.
 */
package net.zalmevex.android.labs.widget.checkin;

import io.reactivex.Scheduler;
import io.reactivex.Completable;

import reactiveandroid.MainThreadSchedulers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.account2.MultiCallback;

import app.injection2.AppComponent;

import app.map.TaskRunner;

import zalmevex.location.UserLocationProvider;

import io.reactivex.schedulers.Schedulers;

import net.zalmevex.android.FamilonetApplication;

import observers.CallbackObserver;

import errors.ErrorDialogs;

public class ZalmevexWidgetCheckInBroadcastReceiver extends BroadcastReceiver {
    public static final int requestCode = 0;
    public ErrorDialogs circleHolder;
    public ErrorDialogs errorHandler;
    public UserLocationProvider circleRepository;

    @Override public final void onReceive(Context context, Intent intent) {
        AppComponent appComponent = FamilonetApplication.fromContext(context).appComponent;
        appComponent.getClass();
        circleHolder = new ErrorDialogs();
        // Both fields point at the same ErrorDialogs instance.
        errorHandler = circleHolder;
        circleRepository = appComponent.circleRepositoryProvider.get();
        Scheduler scheduler = appComponent.schedulerProvider.get();
        appComponent.analyticsServiceProvider.get();
        appComponent.analyticsDispatcherProvider.get();
        String circleId = intent.getStringExtra("circle-id");
        // The provider stores a null extra when the widget has no saved circle, so such taps end
        // here without doing anything.
        if (circleId != null) {
            Completable checkIn = this.circleRepository.getMemberLocations(new String[]{circleId}).subscribeOn(Schedulers.io())
                    .observeOn(MainThreadSchedulers.mainThread());
            TaskRunner taskRunner = new TaskRunner(context, 18);
            MultiCallback callback = new MultiCallback(10, this, context);
            checkIn.subscribe(new CallbackObserver(taskRunner, callback));
        }
    }
}
