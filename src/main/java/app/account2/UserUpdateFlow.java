package app.account2;

import app.circles.RemoteApiClient;

import app.continuation.ApiCall;

import app.support.CommonUtils;
import app.tracking.upload.JobCanceller;

import net.zalmevex.backend.api.dto.UpdateUserModelRequest;

import reactive.SessionRequestHandler;
import reactive.UserRequest;

import single.ValueEmitter;

import streams.CompletionEmitter;

/**
 * One user update for userId, either as a single emitting the updated user or as a completable.
 */
public final class UserUpdateFlow implements UserRequest, SessionRequestHandler {
    public final UpdateUserModelRequest request;
    public final AccountManager2 owner;
    public final String userId;

    public UserUpdateFlow(AccountManager2 accountManager, String userId, UpdateUserModelRequest updateUserModelRequest) {
        this.owner = accountManager;
        this.userId = userId;
        this.request = updateUserModelRequest;
    }

    @Override
    public final void fetchSession(ValueEmitter singleEmitter) {
        AccountManager2 accountManager = this.owner;
        // The session path passes true to updateUser. SessionResultHandler mode 2 emits the mapped
        // user and leaves auth tokens alone on failure.
        ApiCall updateUser = ((RemoteApiClient) CommonUtils.getDependencies(accountManager.application)
                .apiClient()).updateUser(this.userId, this.request, true,
                        new SessionResultHandler(accountManager, singleEmitter, 2));
        singleEmitter.setCancellable(new JobCanceller(updateUser, 18));
    }

    @Override
    public final void submitUserUpdate(CompletionEmitter emitter) {
        AccountManager2 accountManager = this.owner;
        // The completable path passes false. UserModelResultHandler mode 0 stores the user and
        // updates event properties before completing.
        ApiCall updateUser = ((RemoteApiClient) CommonUtils.getDependencies(accountManager.application)
                .apiClient()).updateUser(this.userId, this.request, false,
                        new UserModelResultHandler(accountManager, emitter, 0));
        // Disposing the emitter cancels the in-flight call.
        emitter.setCancellable(new JobCanceller(updateUser, 12));
    }
}
