/*
 * Builds the starting phone-number region model for the enter-phone-number screen and emits it
 * once, paired with a null second element, then completes. When telephony is enabled in the app
 * settings, a locale is formed from the device language and the SIM country, and
 * PhoneNumberFormatter reads the line number and builds the region model from it. If parsing fails
 * or telephony is disabled, the default region model is emitted instead. The work runs inside the
 * subscribe callback, so it repeats for each subscription.
 */
package net.zalmevex.domain.interactor.screen;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Pair;

import com.google.i18n.phonenumbers.NumberParseException;

import java.util.Locale;

import net.zalmevex.FamilonetApplication;
import net.zalmevex.domain.interactor.UseCase;
import net.zalmevex.model.VerifyModel;
import net.zalmevex.util.AppSettings;
import net.zalmevex.util.PhoneNumberFormatter;
import net.zalmevex.util.PhoneNumberRegionModel;
import net.zalmevex.util.executor.PostExecutionThread;
import net.zalmevex.util.executor.ThreadExecutor;

import rx.Observable;
import rx.Subscriber;

public class SeeEnterPhoneNumberScreen extends UseCase {

    /**
     * Must be the FamilonetApplication instance, because createPhoneModel casts it to that type to
     * read AppSettings; any other Context fails that cast with a ClassCastException.
     */
    private final Context app;

    public SeeEnterPhoneNumberScreen(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, Context context) {
        super(threadExecutor, postExecutionThread);
        this.app = context;
    }

    @Override
    protected Observable createUseCase() {
        return Observable.create(
                new Observable.OnSubscribe<Pair<PhoneNumberRegionModel, VerifyModel>>() {
                    @Override
                    public void call(Subscriber<? super Pair<PhoneNumberRegionModel, VerifyModel>> subscriber) {
                        // Nothing is computed until subscription; the whole lookup happens here
                        // for each subscriber.
                        createPhoneModel(subscriber);
                    }
                }
        );
    }

    protected void createPhoneModel(Subscriber<? super Pair<PhoneNumberRegionModel, VerifyModel>> subscriber) {
        if (AppSettings.from((FamilonetApplication) app).telephonyEnabled) {
            TelephonyManager tMgr = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
            String iso = tMgr.getSimCountryIso();
            // Combines the default language with the SIM country, e.g. language "de" and SIM iso
            // "at" give locale de_AT, which drives how the line number is parsed.
            Locale locale = new Locale(Locale.getDefault().getLanguage(), iso);

            try {
                String number = PhoneNumberFormatter.getLineNumber(tMgr, locale);
                PhoneNumberRegionModel regionModel = PhoneNumberFormatter.createRegionModel(locale, number);
                // No VerifyModel exists at this step, so the pair's second element is always null.
                subscriber.onNext(Pair.create(regionModel, null));
            } catch (NumberParseException e) {
                // A line number that cannot be parsed still yields one value, so the screen always
                // gets a model.
                PhoneNumberRegionModel newRegionModel = PhoneNumberFormatter.createDefaultRegionModel();
                subscriber.onNext(Pair.create(newRegionModel, null));
            }
            // Reached after either the parsed or the fallback value, so the stream always
            // completes after exactly one item.
            subscriber.onCompleted();
        } else {
            PhoneNumberRegionModel newRegionModel = PhoneNumberFormatter.createDefaultRegionModel();
            subscriber.onNext(Pair.create(newRegionModel, null));
            subscriber.onCompleted();
        }

    }
}
