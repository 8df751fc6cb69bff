/*
 * Sends one UpdateUserModelRequest for userId through the user interactor, in one of two forms.
 * fetchSession passes true and emits the updated UserModel on a Single through
 * SessionResultHandler mode 2. submitUserUpdate passes false and completes a Completable through
 * UserModelResultHandler mode 0, which also stores and tracks the user. In both forms, disposing
 * the subscriber cancels the job.
 */
package app.account2;

import app.circles.ApiClient;

import app.support.CommonUtils;

import io.reactivex.CompletableEmitter;
import io.reactivex.SingleEmitter;

import kotlinx.coroutines.Job;

import net.zalmevex.backend.api.dto.UpdateUserModelRequest;

public final class UserUpdateFlow {
    public final UpdateUserModelRequest request;
    public final AccountManager2 owner;
    public final String userId;

    public UserUpdateFlow(AccountManager2 accountManager, String userId, UpdateUserModelRequest updateUserModelRequest) {
        this.owner = accountManager;
        this.userId = userId;
        this.request = updateUserModelRequest;
    }

    public final void fetchSession(SingleEmitter singleEmitter) {
        AccountManager2 accountManager = this.owner;
        Job updateUser = ((ApiClient) CommonUtils.getDependencies(accountManager.application)
                .userInteractor()).updateUser(this.userId, this.request, true,
                        new SessionResultHandler(accountManager, singleEmitter, 2));
        singleEmitter.setCancellable(() -> updateUser.cancel(null));
    }

    public final void submitUserUpdate(CompletableEmitter emitter) {
        AccountManager2 accountManager = this.owner;
        Job updateUser = ((ApiClient) CommonUtils.getDependencies(accountManager.application)
                .userInteractor()).updateUser(this.userId, this.request, false,
                        new UserModelResultHandler(accountManager, emitter, 0));
        emitter.setCancellable(() -> updateUser.cancel(null));
    }
}
