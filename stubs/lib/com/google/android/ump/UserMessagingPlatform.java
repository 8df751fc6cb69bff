// Stand-in for Google's User Messaging Platform (not served): the app's consent state, kept in its preferences; where it runs no consent form is required.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class UserMessagingPlatform {
    private static final String PREFERENCES = "ump_consent";
    private static final String KEY_STATUS = "consent_status";

    public static ConsentInformation getConsentInformation(Context context) {
        return new StoredConsentInformation(context.getApplicationContext()
                .getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE));
    }

    // No consent form is required where it runs: the listener hears at once that none was shown.
    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener onDismissed) {
        onDismissed.onConsentFormDismissed(null);
    }

    private static final class StoredConsentInformation implements ConsentInformation {
        private final SharedPreferences preferences;

        StoredConsentInformation(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
            // No consent server answers here: a user without a stored decision needs no form.
            if (getConsentStatus() == ConsentStatus.UNKNOWN) {
                preferences.edit().putInt(KEY_STATUS, ConsentStatus.NOT_REQUIRED).apply();
            }
            onSuccess.onConsentInfoUpdateSuccess();
        }

        @Override
        public boolean canRequestAds() {
            int status = getConsentStatus();
            return status == ConsentStatus.NOT_REQUIRED || status == ConsentStatus.OBTAINED;
        }

        @Override
        public int getConsentStatus() {
            return preferences.getInt(KEY_STATUS, ConsentStatus.UNKNOWN);
        }
    }
}
