/*
 * Forward phone verification in two rounds, chosen by whether a code is set. With no code,
 * createUseCase requests a verification for the number and tracks a started event. Once setCode
 * has supplied a code, it authenticates the number and code, saves the resulting authentication
 * model, then tracks a finished event. phoneNumber and code are fields read when the stream is
 * built or an event is tracked, so both setters must be called before run. The VerifyModel
 * arguments of the controller methods are ignored.
 */
package net.zalmevex.domain.interactor;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import d.a.a_2;

import net.zalmevex.analytics.AnalyticsTracker;
import net.zalmevex.api.ZalmevexApi;
import net.zalmevex.model.AuthenticationModel;
import net.zalmevex.model.VerifyModel;
import net.zalmevex.util.executor.ThreadExecutor;
import net.zalmevex.util.executor.UiThread;
import net.zalmevex.util.helper.LanguageHelper;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class VerifyForward extends BaseVerificationInteractor {

    private String phoneNumber;
    private String code;

    public VerifyForward(@NonNull ThreadExecutor appExecutor,
                         @NonNull UiThread uiExecutionThread, @NonNull ZalmevexApi api) {
        super(appExecutor, uiExecutionThread, api);
    }

    @Override
    protected Observable createUseCase() {
        // TextUtils.isEmpty treats null and an empty string alike, so a cleared code restarts
        // verification. finishVerification(null) returns a function that ignores its input, so
        // call(null) just builds the authentication request.
        return TextUtils.isEmpty(code) ? startVerification(null).doOnNext(trackVerificationStarted)
                : finishVerification(null).call(null).doOnNext(trackVerificationFinished);
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public Observable<VerifyModel> startVerification(VerifyModel value) {
        return verifyForward(phoneNumber);
    }

    @Override
    public Func1<VerifyModel, Observable<AuthenticationModel>> finishVerification(VerifyModel value) {
        // The lambda reads phoneNumber and code when it is called, not when it is created.
        return verifyModel -> authenticateForward(phoneNumber, code);
    }

    private Observable<VerifyModel> verifyForward(String phoneNumber) {
        final String deviceId = api.getApp().getDeviceId();
        final String languageCode = LanguageHelper.getLanguageCode();
        return api.verifyForward(phoneNumber, deviceId, languageCode);
    }

    private Observable<AuthenticationModel> authenticateForward(String phoneNumber, String pin) {
        final String deviceId = api.getApp().getDeviceId();
        final String languageCode = LanguageHelper.getLanguageCode();
        // saveAuthenticationModel is attached first, so it runs before the finished event is
        // tracked.
        return api.authenticateForward(phoneNumber, pin, deviceId, languageCode)
                .doOnNext(saveAuthenticationModel);
    }

    @Override
    public void onError(Throwable e) {
        // TODO Track error?
    }

    private Action1<? super VerifyModel> trackVerificationStarted = new Action1<VerifyModel>() {
        @Override
        public void call(VerifyModel model) {
            final AnalyticsTracker analytics = AnalyticsTracker.getInstance(api.getApp());
            // Phone is the field value at emission time, which is the number the request used
            // unless it was changed since.
            final String forwardingNumber = phoneNumber;
            final long expiry = model.getExpiry();
            final long wait = model.getWait();
            final boolean retry = model.isRetry();
            final String delivery = model.getDelivery();
            final String provider = model.getProvider();

            try {
                JSONObject jsonProperties = new JSONObject();
                // putOpt skips a null provider, leaving the Provider key out instead of failing.
                jsonProperties.putOpt("Provider", provider);
                jsonProperties.put("Type", "forward");
                jsonProperties.put("Phone", forwardingNumber);
                jsonProperties.put("Expiry", expiry);
                jsonProperties.put("Wait", wait);
                jsonProperties.put("Retry", retry);
                jsonProperties.put("Delivery", delivery);
                analytics.track("Verification started", jsonProperties);
            } catch (JSONException e) {
                // A JSON failure drops this event only; the verification stream still emits the
                // model.
                a_2.b(e, e.getMessage());
            }
        }
    };

    private Action1<AuthenticationModel> trackVerificationFinished = new Action1<AuthenticationModel>() {
        @Override
        public void call(AuthenticationModel model) {
            final AnalyticsTracker analytics = AnalyticsTracker.getInstance(api.getApp());
            final String forwardingNumber = phoneNumber;
            // accountExists is sent so the finished event records whether the number already had
            // an account.
            final boolean accountExists = model.accountExists();
            final String provider = model.getProvider();

            try {
                JSONObject jsonProperties = new JSONObject();
                jsonProperties.putOpt("Provider", provider);
                jsonProperties.put("Type", "forward");
                jsonProperties.put("Phone", forwardingNumber);
                jsonProperties.put("Account exists", accountExists);
                analytics.track("Verification finished", jsonProperties);
            } catch (JSONException e) {
                a_2.b(e, e.getMessage());
            }
        }
    };
}
