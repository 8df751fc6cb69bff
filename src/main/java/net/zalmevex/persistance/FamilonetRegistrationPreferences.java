/*
 * Keeps the progress of an unfinished registration in its own private SharedPreferences file: a
 * numeric step, the phone number, an in-progress flag, and authentication and verify models stored
 * as JSON text. Each getInstance call builds a new wrapper over the same file, so all instances
 * share this state. isStateValid checks that the stored values fit the saved step and wipes the
 * whole file when they do not. The model getters decode the JSON back and return null on any
 * failure.
 */
package net.zalmevex.persistance;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import util.logging.Logger;

import net.zalmevex.model.AuthenticationModel;
import net.zalmevex.model.VerifyModel;

import org.json.JSONException;
import org.json.JSONObject;

public class FamilonetRegistrationPreferences {

    private static final String KEY_REGISTRATION_STATE = "key_registration_state";
    /**
     * Steps stored under KEY_REGISTRATION_STATE; STATE_DEFAULT is also what getRegistrationState
     * returns when no step is stored.
     */
    public static final int STATE_DEFAULT = 0;
    public static final int STATE_VERIFY = 1;
    public static final int STATE_REGISTER = 2;
    public static final int STATE_NEW_CIRCLE = 3;

    private static final String KEY_REGISTRATION_AUTHENTICATION_MODEL = "key_registration_authentication_model";
    private static final String KEY_REGISTRATION_PHONE = "key_registration_phone";
    private static final String KEY_REGISTRATION_IN_PROGRESS = "key_registration_in_progress";
    private static final String KEY_REGISTRATION_VERIFY_MODEL = "key_registration_verify_model";

    private SharedPreferences preferences;

    private FamilonetRegistrationPreferences(@NonNull Context context)
    {
        preferences = context.getSharedPreferences(FamilonetRegistrationPreferences.class.getSimpleName(), Context
                .MODE_PRIVATE);
    }

    /**
     * Not a singleton: every call opens a fresh wrapper over the one shared preferences file.
     */
    public static FamilonetRegistrationPreferences getInstance(Context context)
    {
        return new FamilonetRegistrationPreferences(context);
    }

    public void saveRegistrationState(int state)
    {
        preferences.edit().putInt(KEY_REGISTRATION_STATE, state).apply();
    }

    public int getRegistrationState()
    {
        return preferences.getInt(KEY_REGISTRATION_STATE, STATE_DEFAULT);
    }

    public void savePhoneNumber(String phone)
    {
        preferences.edit().putString(KEY_REGISTRATION_PHONE, phone).apply();
    }

    public String getPhoneNumber()
    {
        return preferences.getString(KEY_REGISTRATION_PHONE, null);
    }

    public boolean isStateValid()
    {
        // Both a step and a phone number must be stored; only STATE_REGISTER also needs a stored
        // authentication model, the other steps pass on these two keys alone.
        boolean isValid = preferences.contains(KEY_REGISTRATION_STATE) && preferences.contains(KEY_REGISTRATION_PHONE);
        if (isValid) {
            switch (getRegistrationState()) {
                case STATE_REGISTER:
                    isValid = preferences.contains(KEY_REGISTRATION_AUTHENTICATION_MODEL);
                    break;
            }
        }
        // For example, step 2 with a phone number but no authentication model is invalid, and the
        // clear below also removes the in-progress flag and verify model.
        if (!isValid) {
            preferences.edit().clear().apply();
        }
        return isValid;
    }

    public void clear()
    {
        preferences.edit().clear().apply();
    }

    public boolean saveAuthenticationModel(AuthenticationModel model)
    {
        boolean success = false;
        try {
            // If encode throws JSONException nothing is written and false is returned; true means
            // the value is set in memory, with the disk write left to apply.
            String jsonString = model.encode().toString();
            preferences.edit().putString(KEY_REGISTRATION_AUTHENTICATION_MODEL, jsonString).apply();
            success = true;
        }
        catch (JSONException e) {
            Logger.logException(e, e.getMessage());
        }
        return success;
    }

    public AuthenticationModel getAuthenticationModel()
    {
        AuthenticationModel authenticationModel = new AuthenticationModel();
        try {
            String authString = preferences.getString(KEY_REGISTRATION_AUTHENTICATION_MODEL, null);
            // With no stored string the JSONObject constructor throws, and the catch turns that,
            // like any decode failure, into a null result.
            JSONObject jsonObject = new JSONObject(authString);
            authenticationModel.decode(jsonObject);
        }
        catch (Exception e) {
            Logger.logException(e, e.getMessage());
            authenticationModel = null;
        }
        return authenticationModel;
    }

    public boolean isInState(int state)
    {
        // An unset step counts as STATE_DEFAULT here.
        return getRegistrationState() == state;
    }

    public boolean isRegistrationInProgress()
    {
        return preferences.getBoolean(KEY_REGISTRATION_IN_PROGRESS, false);
    }

    public void setRegistrationInProgress(boolean flag)
    {
        preferences.edit().putBoolean(KEY_REGISTRATION_IN_PROGRESS, flag).apply();

    }

    public boolean saveVerifyModel(VerifyModel verifyModel)
    {
        boolean success = false;
        try {
            // Follows the same rules as saveAuthenticationModel: false when encoding fails,
            // nothing written.
            preferences.edit().putString(KEY_REGISTRATION_VERIFY_MODEL, verifyModel.encode().toString()).apply();
            success = true;
        }
        catch (JSONException e) {
            Logger.logException(e, e.getMessage());
        }
        return success;
    }

    public VerifyModel getVerifyModel()
    {
        VerifyModel verifyModel = new VerifyModel();
        try {
            // Missing or undecodable data gives null, as in getAuthenticationModel.
            verifyModel.decode(new JSONObject(preferences.getString(KEY_REGISTRATION_VERIFY_MODEL, null)));
        }
        catch (Exception e) {
            Logger.logException(e, e.getMessage());
            verifyModel = null;
        }
        return verifyModel;
    }

}
