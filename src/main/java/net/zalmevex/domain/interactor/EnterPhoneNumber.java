/*
 * Use case that builds the stream UseCase.run executes for a phone number, after setPhoneNumber
 * and setReverseVerificationEnabled. With reverse verification on, it asks the API through
 * checkForVerificationSupport and emits one pair of the number and the returned model. With it
 * off, it emits the number paired with null. With no connection it emits nothing and completes.
 * The phone number is read from the field while the stream runs, so the setters must be called
 * before run.
 */
package net.zalmevex.domain.interactor;

import android.support.annotation.NonNull;
import android.util.Pair;

import net.zalmevex.api.ZalmevexApi;
import net.zalmevex.domain.controller.EnterPhoneController;
import net.zalmevex.model.VerifyModel;
import net.zalmevex.util.executor.ThreadExecutor;
import net.zalmevex.util.executor.UiThread;
import net.zalmevex.util.helper.LanguageHelper;
import net.zalmevex.util.helper.NetworkUtils;

import rx.Observable;
import rx.functions.Func1;

public class EnterPhoneNumber extends UseCase implements EnterPhoneController {

    @NonNull
    private final ZalmevexApi api;
    private boolean reverseVerificationEnabled;
    private String phoneNumber;

    public EnterPhoneNumber(ThreadExecutor appExecutor, UiThread uiExecutionThread, @NonNull ZalmevexApi api) {
        super(appExecutor, uiExecutionThread);
        this.api = api;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setReverseVerificationEnabled(boolean enabled) {
        this.reverseVerificationEnabled = enabled;
    }

    @Override
    protected Observable createUseCase() {
        // Empty stream: the subscriber gets onCompleted and no pair, so it must handle completion
        // without a value.
        if (!NetworkUtils.hasInternetConnection(api.getApp())) {
            return Observable.empty();
        } else if (reverseVerificationEnabled && NetworkUtils.hasInternetConnection(api.getApp())) {
            // We might want to use unique calls (distinctUntilChanged())
            return checkForVerificationSupport(phoneNumber)
                    .flatMap(new Func1<VerifyModel, Observable<Pair<String, VerifyModel>>>() {
                        @Override
                        public Observable<Pair<String, VerifyModel>> call(VerifyModel verifyModel) {
                            // TODO Check for required properties
                            // TODO Store to DB
                            // Return VerifyModel so that it can be propagated to the UI
                            return Observable.just(Pair.create(phoneNumber, verifyModel));
                        }
                    });
        } else {
            // NO reverse verification support
            return Observable.just(Pair.create(phoneNumber, null));
        }
    }

    @Override
    public Observable<VerifyModel> checkForVerificationSupport(final String phoneNumber) {
        // Device id and language code are read on every call, not cached.
        final String deviceId = api.getApp().getDeviceId();
        final String languageCode = LanguageHelper.getLanguageCode();
        return api.verifyReverse(phoneNumber, deviceId, languageCode);
    }

}
