package net.zalmevex.domain.interactor;

import android.support.annotation.NonNull;

import net.zalmevex.api.ZalmevexApi;
import net.zalmevex.domain.controller.VerificationController;
import net.zalmevex.model.AuthenticationModel;
import net.zalmevex.persistance.FamilonetRegistrationPreferences;
import net.zalmevex.util.executor.ThreadExecutor;
import net.zalmevex.util.executor.UiThread;

import rx.functions.Action1;

/**
 * Shared base for the verification use cases. Gives subclasses the API and an action that persists
 * the AuthenticationModel from a successful verification.
 */
public abstract class BaseVerificationInteractor<In, Out> extends UseCase<Out> implements VerificationController {

    @NonNull
    protected final ZalmevexApi api;
    /**
     * Meant for doOnNext, so the model is saved before subscribers see it, on whichever thread
     * emits it.
     */
    protected final Action1<AuthenticationModel> saveAuthenticationModel = new Action1<AuthenticationModel>() {
        @Override
        public void call(AuthenticationModel authenticationModel) {
            FamilonetRegistrationPreferences.getInstance(api.getApp()).saveAuthenticationModel(authenticationModel);
        }
    };

    /**
     * Constructor.
     *
     * @param appExecutor         Needed to run in background. Different to the UI thread.
     * @param uiExecutionThread   Needed to run on UI thread.
     * @param api Used to get entities from the data layer.
     */
    BaseVerificationInteractor(ThreadExecutor appExecutor, UiThread uiExecutionThread,
                               @NonNull ZalmevexApi api) {
        super(appExecutor, uiExecutionThread);
        this.api = api;
    }
}
