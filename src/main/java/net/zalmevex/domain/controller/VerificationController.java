/*
 * Contract for two-step verification: start with a model, then map its result to authentication,
 * with an error hook.
 */
package net.zalmevex.domain.controller;

import net.zalmevex.model.AuthenticationModel;
import net.zalmevex.model.VerifyModel;

import rx.Observable;
import rx.functions.Func1;

public interface VerificationController {
    Observable<VerifyModel> startVerification(VerifyModel verifyModel);
    Func1<VerifyModel, Observable<AuthenticationModel>> finishVerification(VerifyModel verifyModel);
    void onError(Throwable e);
}
