/*
 * Reverse phone verification: the app texts the request id from the server's model to that model's
 * lvn, then asks the API to authenticate that request and saves the result. setPhoneNumber and
 * setVerifyModel must be called before run. createUseCase chains sendSms, authenticateReverse and
 * the finished-event tracker in that order. smsSent makes the SMS a one-time step per instance, so
 * retries that resubscribe repeat only the authentication call. trackVerificationStarted stands
 * apart from the stream and is called from outside.
 */
package net.zalmevex.domain.interactor;

import android.app.PendingIntent;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.telephony.SmsManager;
import android.text.TextUtils;

import d.a.a_2;

import java.util.concurrent.atomic.AtomicBoolean;

import net.zalmevex.analytics.AnalyticsTracker;
import net.zalmevex.api.ZalmevexApi;
import net.zalmevex.api.FamilonetException;
import net.zalmevex.model.AuthenticationModel;
import net.zalmevex.model.VerifyModel;
import net.zalmevex.util.executor.ThreadExecutor;
import net.zalmevex.util.executor.UiThread;
import net.zalmevex.util.helper.LanguageHelper;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

public class VerifyReverse extends BaseVerificationInteractor<String, AuthenticationModel> {

    /**
     * Same instance as the inherited api; the constructor passes it to both.
     */
    private final ZalmevexApi api;
    /**
     * Set once the SMS is handed to SmsManager and never reset in this class. For example, when
     * UseCase.run retries for given exception classes and resubscribes, the second sendSms sees
     * true and re-emits the model without sending again.
     */
    private final AtomicBoolean smsSent = new AtomicBoolean(false);
    private VerifyModel verifyModel;
    private String phoneNumber;

    private final Action1<? super AuthenticationModel> trackVerificationFinished = new Action1<AuthenticationModel>() {
        @Override
        public void call(AuthenticationModel model) {
            final AnalyticsTracker analytics = AnalyticsTracker.getInstance(api.getApp());
            final String phoneNumber = VerifyReverse.this.phoneNumber;
            final boolean accountExists = model.accountExists();
            final String provider = model.getProvider();

            try {
                JSONObject jsonProperties = new JSONObject();
                jsonProperties.putOpt("Provider", provider);
                jsonProperties.put("Type", "reverse");
                jsonProperties.put("Phone", phoneNumber);
                jsonProperties.put("Account exists", accountExists);
                analytics.track("Verification finished", jsonProperties);
            } catch (JSONException e) {
                a_2.b(e, e.getMessage());
            }
        }
    };

    public VerifyReverse(@NonNull ThreadExecutor appExecutor,
                         @NonNull UiThread uiExecutionThread, @NonNull ZalmevexApi api) {
        super(appExecutor, uiExecutionThread, api);
        this.api = api;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setVerifyModel(VerifyModel verifyModel) {
        this.verifyModel = verifyModel;
    }

    @Override
    protected Observable<AuthenticationModel> createUseCase() {
        return startVerification(verifyModel)
                .flatMap(finishVerification(verifyModel))
                .doOnNext(trackVerificationFinished);
    }

    @Override
    public void onError(Throwable error) {
        // TODO Track error?
    }

    @Override
    public Observable<VerifyModel> startVerification(VerifyModel value) {
        // Ignores value and uses the verifyModel field as it is when the stream is built.
        return sendSms(verifyModel);
    }

    @Override
    public Func1<VerifyModel, Observable<AuthenticationModel>> finishVerification(VerifyModel value) {
        // The lambda parameter shadows the field: it is the model emitted by sendSms.
        return verifyModel -> authenticateReverse(verifyModel);
    }

    private Observable<VerifyModel> sendSms(final VerifyModel verifyModel) throws IllegalArgumentException {
        return Observable.create(new Observable.OnSubscribe<VerifyModel>() {
            @Override
            public void call(Subscriber<? super VerifyModel> subscriber) {
                // Already sent: emit the captured model without checking it again.
                if (smsSent.get()) {
                    subscriber.onNext(verifyModel);
                    subscriber.onCompleted();
                } else {
                    // The model needs an lvn as the destination and a request id as the message
                    // text; otherwise the stream fails with DataException and no SMS goes out.
                    if (verifyModel != null
                            && !TextUtils.isEmpty(verifyModel.getLvn())
                            && !TextUtils.isEmpty(verifyModel.getRequestId())) {

                        final SmsManager smgr = SmsManager.getDefault();
                        // Request code 0 and flags 0; this broadcast fires when the platform
                        // reports the send result. No delivery intent is given.
                        final PendingIntent sentPI = PendingIntent.getBroadcast(api.getApp(), 0,
                                new Intent("android.telephony.SmsManager.STATUS_ON_ICC_SENT"), 0);
                        smgr.sendTextMessage(verifyModel.getLvn(), null, verifyModel.getRequestId(), sentPI, null);
                        // The flag is set only after sendTextMessage returns, so an exception from
                        // that call leaves it false and a later subscription tries again.
                        smsSent.set(true);

                        subscriber.onNext(verifyModel);
                        subscriber.onCompleted();
                    } else {
                        subscriber.onError(new FamilonetException.DataException("VerifyModel is not valid"));
                    }
                }
            }
        });
    }

    final Observable<AuthenticationModel> authenticateReverse(final VerifyModel verifyModel) {
        final String deviceId = api.getApp().getDeviceId();
        final String languageCode = LanguageHelper.getLanguageCode();
        // The request id comes from the emitted model, the phone number from the field.
        final String requestId = verifyModel.getRequestId();
        return api.authenticateReverse(phoneNumber, requestId, deviceId, languageCode)
                .doOnNext(saveAuthenticationModel);
    }

    public void trackVerificationStarted() {
        // Without a verifyModel, nothing is tracked.
        if (verifyModel != null) {
            final AnalyticsTracker analytics = AnalyticsTracker.getInstance(api.getApp());
            final String phoneNumber = VerifyReverse.this.phoneNumber;
            final String lvn = verifyModel.getLvn();
            final long expiry = verifyModel.getExpiry();
            final long wait = verifyModel.getWait();
            final String provider = verifyModel.getProvider();

            try {
                JSONObject jsonProperties = new JSONObject();
                // Unlike the forward event, this one carries Lvn and has no Retry or Delivery.
                jsonProperties.putOpt("Provider", provider);
                jsonProperties.put("Type", "reverse");
                jsonProperties.put("Phone", phoneNumber);
                jsonProperties.put("Lvn", lvn);
                jsonProperties.put("Expiry", expiry);
                jsonProperties.put("Wait", wait);
                analytics.track("Verification started", jsonProperties);
            } catch (JSONException e) {
                a_2.b(e, e.getMessage());
            }
        }
    }
}
