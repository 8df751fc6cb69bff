/*
 * Use case that re-requests reverse verification for the number given to setPhoneNumber and emits
 * one pair of that number and the model returned by the API.
 */
package net.zalmevex.domain.interactor;

import android.support.annotation.NonNull;
import android.util.Pair;

import net.zalmevex.api.ZalmevexApi;
import net.zalmevex.domain.controller.RenewVerificationController;
import net.zalmevex.model.VerifyModel;
import net.zalmevex.util.executor.ThreadExecutor;
import net.zalmevex.util.executor.UiThread;
import net.zalmevex.util.helper.LanguageHelper;

import rx.Observable;

public class RenewVerification extends UseCase implements RenewVerificationController {

    @NonNull
    private final ZalmevexApi api;
    private String phoneNumber;

    public RenewVerification(ThreadExecutor appExecutor, UiThread uiExecutionThread, @NonNull ZalmevexApi api) {
        super(appExecutor, uiExecutionThread);
        this.api = api;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    protected Observable createUseCase() {
        // The pair takes phoneNumber from the field when the lambda runs, so changing it between
        // run and the response changes the emitted number.
        return renew(phoneNumber).flatMap(verifyModel -> {
            // TODO Check for required properties
            // TODO Store to DB
            // Return VerifyModel so that it can be propagated to the UI
            return Observable.just(Pair.create(phoneNumber, verifyModel));
        });
    }

    @Override
    public Observable<VerifyModel> renew(String phoneNumber) {
        // Same request as EnterPhoneNumber.checkForVerificationSupport: api.verifyReverse with the
        // device id and the current language code.
        final String deviceId = api.getApp().getDeviceId();
        final String languageCode = LanguageHelper.getLanguageCode();
        return api.verifyReverse(phoneNumber, deviceId, languageCode);
    }
}
