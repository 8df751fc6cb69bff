/*
 * Turns a Result from the user interactor into a signal on an RxJava SingleEmitter. Modes 0 and 1
 * are identical: success emits the SessionResponse, and failure clears the stored authentication
 * tokens and emits a ReasonException with the failure's reason. Any other mode maps a backend user
 * DTO to the app's UserModel and emits it, or emits the ReasonException without touching tokens.
 * LoginFlow uses mode 0 and UserUpdateFlow.fetchSession uses mode 2.
 */
package app.account2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.zalmevex.ReasonException;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.backend.api.dto.SessionResponse;

import app.remote.ModelMappersKt;

import result.Failure;
import result.Result;
import result.Success;

import io.reactivex.SingleEmitter;

public final class SessionResultHandler implements Function1 {
    public final int mode;
    public final AccountManager2 owner;
    public final SingleEmitter callback;

    public SessionResultHandler(AccountManager2 accountManager, SingleEmitter singleEmitter, int mode) {
        this.mode = mode;
        this.owner = accountManager;
        this.callback = singleEmitter;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                Result result = (Result) obj;
                AccountManager2 accountManager = this.owner;
                // A null owner throws NullPointerException here, before the result is looked at.
                accountManager.getClass();
                boolean z = result instanceof Success;
                SingleEmitter singleEmitter = this.callback;
                // Any result that is not a Success is cast to Failure, so any other Result subtype
                // would throw ClassCastException.
                if (z) {
                    singleEmitter.onSuccess((SessionResponse) ((Success) result).data);
                } else {
                    // The tokens are cleared before the error is emitted, so code reacting to the
                    // error already finds them reset.
                    accountManager.familonet.resetAuthenticationTokens();
                    singleEmitter.onError(new ReasonException(((Failure) result).reason));
                }
                return Unit.INSTANCE;
            case 1:
                Result result2 = (Result) obj;
                AccountManager2 accountManager2 = this.owner;
                accountManager2.getClass();
                boolean z2 = result2 instanceof Success;
                SingleEmitter singleEmitter2 = this.callback;
                if (z2) {
                    singleEmitter2.onSuccess((SessionResponse) ((Success) result2).data);
                } else {
                    accountManager2.familonet.resetAuthenticationTokens();
                    singleEmitter2.onError(new ReasonException(((Failure) result2).reason));
                }
                return Unit.INSTANCE;
            default:
                Result result3 = (Result) obj;
                AccountManager2 accountManager3 = this.owner;
                accountManager3.getClass();
                boolean z3 = result3 instanceof Success;
                SingleEmitter singleEmitter3 = this.callback;
                if (z3) {
                    // The backend DTO is converted to the app model before it is emitted, so
                    // subscribers never receive the DTO type.
                    UserModel userModel = ModelMappersKt.toUserModel(
                            (net.zalmevex.backend.api.dto.UserModel) ((Success) result3).data);
                    userModel.getEmail();
                    userModel.getPhone();
                    userModel.getName();
                    userModel.getAvatar();
                    userModel.getGender();
                    userModel.getBirthday();
                    singleEmitter3.onSuccess(userModel);
                } else {
                    // Unlike modes 0 and 1, a failure here leaves the authentication tokens in
                    // place.
                    singleEmitter3.onError(new ReasonException(((Failure) result3).reason));
                }
                return Unit.INSTANCE;
        }
    }
}
