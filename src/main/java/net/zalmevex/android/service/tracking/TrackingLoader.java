/*
 * Turns broadcasts into RxJava streams of Intents: one for changes to the location providers, one
 * for the app's account-refreshed action. Each subscription registers its own receiver and
 * unregisters it when that subscription is disposed.
 */
package net.zalmevex.android.service.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

/**
 * Tracking events: changes of the location settings, and the account syncs that store the members'
 * fresh locations.
 */
public final class TrackingLoader {
    private final Context context;

    public TrackingLoader(Context context) {
        this.context = context;
    }

    public Observable<Intent> trackingEvents() {
        return broadcasts(context, LocationManager.PROVIDERS_CHANGED_ACTION);
    }

    public Observable<Intent> locationUpdates() {
        return broadcasts(context, "net.zalmevex.android.ACCOUNT_REFRESHED");
    }

    /**
     * MemberSource in this package also uses this method. Each subscribe creates a new receiver,
     * so two subscribers mean two registrations. The stream only calls onNext, so it never
     * completes on its own and only disposal ends it.
     */
    static Observable<Intent> broadcasts(final Context context, final String action) {
        return Observable.create(new ObservableOnSubscribe<Intent>() {
            @Override public void subscribe(final ObservableEmitter<Intent> emitter) {
                final BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override public void onReceive(Context c, Intent intent) {
                        emitter.onNext(intent);
                    }
                };
                ContextCompat.registerReceiver(context, receiver, new IntentFilter(action),
                        ContextCompat.RECEIVER_EXPORTED);
                // Unregistering on cancel means a disposed stream leaves no receiver registered on
                // the context.
                emitter.setCancellable(new Cancellable() {
                    @Override public void cancel() {
                        context.unregisterReceiver(receiver);
                    }
                });
            }
        });
    }
}
