/*
 * Changes a user's tracking settings on the server. updateTracking merges new values over the
 * user's current tracking and puts the result in an UpdateUserModelRequest that otherwise carries
 * only the avatar. It then subscribes, on the userApi scheduler, a Completable driven by
 * UserTrackingUpdateRequest. Success runs the given action, and failure reaches the ErrorCallback
 * as a FamilonetException.
 */
package app.account2;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.backend.api.dto.UpdateUserModelRequest;

import location.GeofenceManager;

import callbacks2.Action;
import callbacks.ErrorCallback;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import livelocation.LiveLocationHandler;

public final class UserTrackingUpdater {

    public final Application application;
    public final DataStore dataStore;
    public final LiveLocationHandler api;
    public final Scheduler userApi;
    public final Object clientProvider;
    public final GeofenceManager analytics;

    public UserTrackingUpdater(Application application, DataStore dataStore,
                               LiveLocationHandler api, Scheduler userApi,
                               Object clientProvider, GeofenceManager analytics) {
        this.application = application;
        this.dataStore = dataStore;
        this.api = api;
        this.userApi = userApi;
        this.clientProvider = clientProvider;
        this.analytics = analytics;
    }

    public final Disposable updateTracking(UserModel userModel, HashMap hashMap, boolean sendTracking, Action action, ErrorCallback callback) {
        Map tracking = userModel.getTracking();
        // The copy leaves the user's own map untouched, and later puts win. For example, current
        // {a=x, b=y} with new {b=z} gives {a=x, b=z}.
        HashMap map = new HashMap(tracking);
        map.putAll(hashMap);
        // Only the avatar and the merged tracking are set; the other request fields are null.
        UpdateUserModelRequest updateUserModelRequest = new UpdateUserModelRequest(null, null, userModel.getAvatar(), map, null, null);
        UserTrackingUpdateRequest userTrackingUpdateRequest = new UserTrackingUpdateRequest(this, userModel, updateUserModelRequest, sendTracking, tracking, hashMap);
        Completable observable = Completable.create(userTrackingUpdateRequest).subscribeOn(this.userApi);
        // Subscribing starts the request at once, and the returned Disposable lets the caller
        // cancel it.
        return observable.subscribe(new ReleaseRunnable(action, 0), new ErrorConsumer(callback, 0));
    }
}
