/*
 * Sends the network part of a tracking update when its Completable is subscribed. It sends the
 * prepared UpdateUserModelRequest for the user's id through the remote user interactor. A
 * ResultHandler of kind 8 receives the outcome, together with the updater, the earlier tracking
 * map, the changed values and the emitter. Cancelling the subscription is tied to the returned
 * call.
 */
package app.account2;

import java.util.HashMap;
import java.util.Map;

import app.actions.ResultHandler;
import app.circles.RemoteApiClient;
import app.continuation.ApiCall;
import app.support.CommonUtils;
import app.tracking.upload.JobCanceller;

import net.zalmevex.android.model.UserModel;
import net.zalmevex.backend.api.dto.UpdateUserModelRequest;

import reactive.UserRequest;

import streams.CompletionEmitter;

public final class UserTrackingUpdateRequest implements UserRequest {

    public final UserTrackingUpdater updater;
    public final UserModel user;
    public final UpdateUserModelRequest request;
    public final boolean sendTracking;

    /**
     * tracking holds the user's tracking from before the merge, and trackingValues holds only the
     * changed entries, as passed by UserTrackingUpdater.
     */
    public final Map tracking;
    public final HashMap trackingValues;

    public UserTrackingUpdateRequest(UserTrackingUpdater userTrackingUpdater, UserModel userModel, UpdateUserModelRequest updateUserModelRequest, boolean sendTracking, Map map, HashMap hashMap) {
        this.updater = userTrackingUpdater;
        this.user = userModel;
        this.request = updateUserModelRequest;
        this.sendTracking = sendTracking;
        this.tracking = map;
        this.trackingValues = hashMap;
    }

    @Override
    public final void submitUserUpdate(CompletionEmitter emitter) {
        ApiCall updateUser = ((RemoteApiClient) CommonUtils.getDependencies(this.updater.application)
                .userInteractor()).updateUser(this.user.getId(), this.request, this.sendTracking,
                        new ResultHandler(this.updater, this.tracking, this.trackingValues, emitter, 8));
        // Disposing the subscription runs a JobCanceller of kind 4, built with the returned
        // ApiCall.
        emitter.setCancellable(new JobCanceller(updateUser, 4));
    }
}
