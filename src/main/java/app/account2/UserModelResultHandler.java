/*
 * Turns a Result from a user request into completion of an RxJava CompletableEmitter, after saving
 * the mapped UserModel. Mode 0, used by UserUpdateFlow.submitUserUpdate, stores the user and
 * reports the profile to the event repository. Every other mode sets the network client's user id,
 * stores the user, and copies the name, the email and the data store's unique user identifier into
 * PreferencesWrapper user attributes. In every mode, a failure stores nothing and emits a
 * ReasonException with the failure's reason.
 */
package app.account2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.zalmevex.ReasonException;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.persistance.DataStore;

import app.remote.ModelMappersKt;
import appsetup.PreferencesWrapper;

import result.Failure;
import result.Result;
import result.Success;

import io.reactivex.CompletableEmitter;

public final class UserModelResultHandler implements Function1 {
    public final int mode;
    public final AccountManager2 owner;
    public final CompletableEmitter callback;

    public UserModelResultHandler(AccountManager2 accountManager, CompletableEmitter emitter, int mode) {
        this.mode = mode;
        this.owner = accountManager;
        this.callback = emitter;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                Result result = (Result) obj;
                AccountManager2 accountManager = this.owner;
                // A null owner throws NullPointerException here, even when the result is a
                // failure.
                accountManager.getClass();
                boolean z = result instanceof Success;
                CompletableEmitter emitter = this.callback;
                if (z) {
                    UserModel userModel = ModelMappersKt.toUserModel((net.zalmevex.backend.api.dto.UserModel) ((Success) result).data);
                    // Storing and profile tracking both run before onComplete, so the Completable
                    // completes only after both calls return.
                    accountManager.dataStore.storeModel(userModel);
                    userModel.getEmail();
                    userModel.getPhone();
                    userModel.getName();
                    userModel.getAvatar();
                    userModel.getGender();
                    userModel.getBirthday();
                    accountManager.eventRepository.trackUserProfile(userModel);
                    emitter.onComplete();
                } else {
                    // Any result that is not a Success is cast to Failure here.
                    emitter.onError(new ReasonException(((Failure) result).reason));
                }
                return Unit.INSTANCE;
            case 1:
                Result result2 = (Result) obj;
                AccountManager2 accountManager2 = this.owner;
                accountManager2.getClass();
                boolean z2 = result2 instanceof Success;
                CompletableEmitter emitter2 = this.callback;
                if (z2) {
                    UserModel userModel2 = ModelMappersKt.toUserModel((net.zalmevex.backend.api.dto.UserModel)
                            ((Success) result2).data);
                    // The network client gets the new user id before the model is stored, as in
                    // LoginFlow.apply.
                    accountManager2.networkClient.setUserId(userModel2.getId());
                    DataStore dataStore = accountManager2.dataStore;
                    dataStore.storeModel(userModel2);
                    String name = userModel2.getName();
                    accountManager2.preferenceStore.getClass();
                    // A null name or email skips that attribute; no attribute is cleared here.
                    if (name != null) {
                        PreferencesWrapper.getInstance().setUserAttribute("Name", name);
                    }
                    String email = userModel2.getEmail();
                    if (email != null) {
                        PreferencesWrapper.getInstance().setUserAttribute("Email", email);
                    }
                    // Read from the data store after the new user has been stored, not from the
                    // mapped model.
                    String uniqueUserIdentifier = dataStore.getUniqueUserIdentifier();
                    if (uniqueUserIdentifier != null) {
                        PreferencesWrapper.getInstance().setUserAttribute("User-ID", uniqueUserIdentifier);
                    }
                    emitter2.onComplete();
                } else {
                    emitter2.onError(new ReasonException(((Failure) result2).reason));
                }
                return Unit.INSTANCE;
            // The same steps as mode 1, but without the early null check. A null owner fails only
            // on success, when networkClient is first read.
            default:
                Result result3 = (Result) obj;
                AccountManager2 accountManager3 = this.owner;
                boolean z3 = result3 instanceof Success;
                CompletableEmitter emitter3 = this.callback;
                if (z3) {
                    UserModel userModel3 = ModelMappersKt.toUserModel((net.zalmevex.backend.api.dto.UserModel) ((Success) result3).data);
                    accountManager3.networkClient.setUserId(userModel3.getId());
                    DataStore dataStore2 = accountManager3.dataStore;
                    dataStore2.storeModel(userModel3);
                    String name2 = userModel3.getName();
                    accountManager3.preferenceStore.getClass();
                    if (name2 != null) {
                        PreferencesWrapper.getInstance().setUserAttribute("Name", name2);
                    }
                    String email2 = userModel3.getEmail();
                    if (email2 != null) {
                        PreferencesWrapper.getInstance().setUserAttribute("Email", email2);
                    }
                    String uniqueUserIdentifier2 = dataStore2.getUniqueUserIdentifier();
                    if (uniqueUserIdentifier2 != null) {
                        PreferencesWrapper.getInstance().setUserAttribute("User-ID", uniqueUserIdentifier2);
                    }
                    emitter3.onComplete();
                } else {
                    emitter3.onError(new ReasonException(((Failure) result3).reason));
                }
                return Unit.INSTANCE;
        }
    }
}
