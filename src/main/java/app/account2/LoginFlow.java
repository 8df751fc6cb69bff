/*
 * Holds one AccountManager2 for three login steps, each usable as a separate RxJava callback.
 * subscribe starts a session request through the user interactor, and a SessionResultHandler in
 * mode 0 emits its result. apply takes an authentication response, stores the token and user id,
 * and returns the Completable that pushes changed notification settings. accept stores the loaded
 * user, refreshes the active group and reapplies saved tracking modes for circles the user still
 * belongs to.
 */
package app.account2;

import app.circles.ApiClient;

import app.logging.Logger2;
import app.paywall2.ResultCallbacks;
import app.support.CommonUtils;

import android.app.Application;

import io.reactivex.Completable;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import kotlinx.coroutines.Job;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.persistance.FamilonetPreferences;
import net.zalmevex.backend.api.dto.AuthenticateWebUserResponse;
import net.zalmevex.backend.api.dto.SettingsModel;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginFlow implements SingleOnSubscribe, Consumer, Function {
    public final AccountManager2 owner;

    public LoginFlow(AccountManager2 accountManager) {
        this.owner = accountManager;
    }

    @Override
    public final Object apply(Object obj) {
        AuthenticateWebUserResponse authenticateWebUserResponse = (AuthenticateWebUserResponse) obj;
        AccountManager2 accountManager = this.owner;
        // Token and user id are stored before any settings update is built. With no saved
        // settings, a completed Completable is returned and nothing is sent.
        accountManager.familonet.saveAuthToken(authenticateWebUserResponse.getAuthToken());
        accountManager.networkClient.setUserId(authenticateWebUserResponse.getUserId());
        SettingsModel settings = accountManager.notificationSettings.getChangedSettings();
        if (settings != null) {
            // The id passed to updateSettings is the same one just given to setUserId.
            return accountManager.updateSettings(authenticateWebUserResponse.getUserId(), settings);
        }
        return Completable.complete();
    }

    @Override
    public final void subscribe(SingleEmitter singleEmitter) {
        AccountManager2 accountManager = this.owner;
        Job createSession = ((ApiClient) CommonUtils.getDependencies(accountManager.application)
                .userInteractor()).createSession(accountManager.pushRegistrar.buildSessionRequest(),
                        new SessionResultHandler(accountManager, singleEmitter, 0));
        // Disposing the Single's subscriber cancels the session job.
        singleEmitter.setCancellable(() -> createSession.cancel(null));
    }

    @Override
    public final void accept(Object obj) {
        UserModel userModel = (UserModel) obj;
        AccountManager2 accountManager = this.owner;
        accountManager.userRepository.refreshActiveGroup();
        accountManager.dataStore.storeModel(userModel);
        Application application = accountManager.application;
        // A saved key is kept only when it equals an entry of the user's circles, compared with
        // equals. For example, saved {"a":"x","b":"y"} with circles [a] gives {a=x}.
        List asList = Arrays.asList(userModel.getCircles());
        HashMap hashMap = new HashMap();
        // Restore saved tracking modes for the circles the user still belongs to.
        try {
            String string = FamilonetPreferences.getSharedPreferences(application).getString("last_tracking_mode", null);
            // With nothing saved the lookup gives null, and the method ends without any tracking
            // update.
            if (string != null) {
                JSONObject jSONObject = new JSONObject(string);
                Iterator<String> keys = jSONObject.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    if (jSONObject.has(next) && asList.contains(next)) {
                        hashMap.put(next, jSONObject.getString(next));
                    }
                }
            }
        } catch (JSONException e) {
            Logger2.warn(e);
        }
        // The preference is removed only when at least one mode was restored; otherwise it is left
        // in place.
        if (!hashMap.isEmpty()) {
            UserModel currentUser = FamilonetApplication.fromContext(application)
                    .appComponent.dataStore().getCurrentUser();
            // Throws NullPointerException with the message "user is null" if the data store has no
            // current user at this point.
            Objects.requireNonNull(currentUser, "user is null");
            UserTrackingUpdater userTrackingUpdater = (UserTrackingUpdater)
                    FamilonetApplication.fromContext(application).appComponent.userTrackingUpdaterProvider.get();
            ResultCallbacks resultCallbacks = new ResultCallbacks(10);
            // updateTracking merges these modes over the current user's tracking, sends with the
            // flag true and has no success action. Failures go to a ResultCallbacks of kind 10.
            userTrackingUpdater
                    .updateTracking(
                            currentUser,
                            hashMap,
                            true,
                            null,
                            resultCallbacks);
            // updateTracking subscribes on its own scheduler, so the preference is removed right
            // after the update starts, not after it succeeds.
            FamilonetPreferences.getSharedPreferences(application).edit()
                    .remove("last_tracking_mode").apply();
        }
    }
}
