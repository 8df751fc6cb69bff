/*
 * Runs one of three steps for a GroupListFragment, chosen by kind. Kind 0 opens the partner
 * section screen, kind 1 schedules a ClusterUpdateTask of kind 0 half a second later, and any
 * other kind marks the active group's events as read.
 */
package app.zalmevex.map;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.util.HashMap;

import app.map.TaskRunner;
import callbacks2.Action;
import net.zalmevex.android.partnersection.PartnerSectionActivity;
import net.zalmevex.android.persistance.DataStore;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import app.callbacks.CallbackDispatcher;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class GroupCallback implements Action {

    public final int kind;
    public final GroupListFragment fragment;

    public GroupCallback(final GroupListFragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void call() {
        final GroupListFragment fragment = this.fragment;
        switch (this.kind) {
            case 0: {
                final HashMap hashMap = new HashMap();
                hashMap.put("Via", "Card");
                final Context activity = fragment.getActivity();
                activity.startActivity(new Intent(activity, PartnerSectionActivity.class));
                break;
            }
            case 1: {
                // new Handler() binds to the calling thread's Looper, so kind 1 must be called on
                // a thread that has one, such as the main thread.
                new Handler().postDelayed(new ClusterUpdateTask(fragment, 0), 500L);
                break;
            }
            default: {
                final String[] array = new String[1];
                final DataStore dataStore = fragment.dataStore;
                array[0] = dataStore.getActiveGroupId();
                // The write runs on the io scheduler and reports back on the main thread. In this
                // RxJava observer the first argument handles errors and the second runs on
                // completion.
                final Completable completable = dataStore.setEventsReadCompletable(array).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                final CallbackCompletableObserver observer = new CallbackCompletableObserver(new CallbackDispatcher(14), new TaskRunner(fragment, 8));
                completable.subscribe(observer);
                fragment.disposables2.add(observer);
                break;
            }
        }
    }
}
