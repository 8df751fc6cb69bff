package app.account2;

import G6.E_2;

import adapters.ActionConsumer;

import analytics.AnalyticsService;

import android.app.Application;

import callback.Action;
import callbacks2.ValueConsumer;

import appsetup.AppInfo;
import appsetup.PreferencesWrapper;

import app.di.DeviceInfo;
import app.di.SettingsSync;

import handlers.LoginSuccessHandler;

import identity.AuthIdProvider;

import kotlin.Unit;

import login.LoginCallable;

import net.zalmevex.android.api.Familonet;
import net.zalmevex.android.api.FamilonetException;
import net.zalmevex.android.model.LocationModel;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.persistance.FamilonetPreferences;
import net.zalmevex.backend.api.dto.SettingsModel;
import net.zalmevex.backend.api.dto.UpdateUserModelRequest;

import camera.capture.LocationQuery;

import app.account.ZalmevexServiceStarter;

import app.remote.SessionRefresher;

import starters.ServiceStartAction;

import analytics2.AnalyticsDispatcher;

/**
 * Every method builds a fresh chain per call, and the only state kept is the final fields set once
 * by the constructor. The field names do not follow their types (pushRegistrar holds a
 * SessionRefresher, networkClient an AnalyticsDispatcher), so go by the type when wiring.
 */
public final class AccountManager2 implements UserInteractor {

    public final Application application;
    public final DataStore dataStore;
    public final AppInfo appInfo;
    public final Qa.o_2 scheduler;
    public final LocationUploader locationUploader;
    public final Familonet familonet;
    public final DeviceInfo settingsRepository;
    public final AnalyticsService eventRepository;
    public final SessionRefresher pushRegistrar;
    public final ZalmevexServiceStarter userRepository;
    public final SettingsSync notificationSettings;
    public final PreferencesWrapper preferenceStore;
    public final AnalyticsDispatcher networkClient;

    /**
     * Parameter order differs from field order, and AccountManagerProvider passes arguments by
     * position, so any reordering here must be mirrored there.
     */
    public AccountManager2(
            final Application application,
            final DataStore dataStore,
            final AppInfo appInfo,
            final PreferencesWrapper preferenceStore,
            final Qa.o_2 scheduler,
            final AnalyticsService eventRepository,
            final Familonet familonet,
            final DeviceInfo settingsRepository,
            final LocationUploader locationUploader,
            final SessionRefresher pushRegistrar,
            final ZalmevexServiceStarter userRepository,
            final SettingsSync notificationSettings,
            final AnalyticsDispatcher networkClient
    ) {
        this.application = application;
        this.preferenceStore = preferenceStore;
        this.dataStore = dataStore;
        this.appInfo = appInfo;
        this.scheduler = scheduler;
        this.eventRepository = eventRepository;
        this.familonet = familonet;
        this.settingsRepository = settingsRepository;
        this.locationUploader = locationUploader;
        this.pushRegistrar = pushRegistrar;
        this.userRepository = userRepository;
        this.notificationSettings = notificationSettings;
        this.networkClient = networkClient;
    }

    /**
     * The user id is read once, before the chain is built, and may be null; it is handed to
     * PlacePresenter unchanged. Nothing is subscribed here, so the caller must subscribe.
     */
    public final ab.b_2 autoLogin() {
        ag.d_2.e("User").h("Authenticate autoLogin: %s", Boolean.TRUE);
        String userId = familonet.optUserId();
        LoginFlow loginFlow = new LoginFlow(this);
        // run the login flow on the io scheduler, then continue with the stored user id
        fb.g_2 loginSingle = new cb.k_2(loginFlow, 2).d(nb.e_2.c);
        PlacePresenter presenter = new PlacePresenter(this, userId, 1);
        return new ab.b_2(4, loginSingle, presenter);
    }

    /**
     * Unlike autoLogin, this subscribes immediately and returns the observer, which is the handle
     * the caller keeps. The upload is wrapped innermost and the login flow outermost.
     */
    public final Za.e_2 updateUserLocation(
            final UserModel userModel,
            final LocationModel locationModel,
            final Action action,
            final ValueConsumer exceptionConsumer
    ) {
        ab.b_2 upload = locationUploader.upload(locationModel);
        cb.k_2 unitSingle = Qa.p_2.c(Unit.INSTANCE);
        ab.k_2 uploadThenUnit = new ab.k_2(unitSingle, upload);
        UserUpdateHandler userUpdateHandler = new UserUpdateHandler(this, userModel, 2);
        fb.d_2 updatedUser = new fb.d_2(uploadThenUnit, userUpdateHandler, 0);
        LoginFlow loginFlow = new LoginFlow(this);
        Qa.p_2 single = new ab.k_2(4, updatedUser, loginFlow).d(scheduler);
        ActionConsumer onSuccess = new ActionConsumer(action, 26);
        ErrorForwarder onError = new ErrorForwarder(exceptionConsumer, 2);
        Za.e_2 observer = new Za.e_2(onSuccess, onError);
        single.e(observer);
        return observer;
    }

    public final Za.d_2 login(
            final String userId,
            final String authId,
            final boolean autoLogin,
            final boolean authenticating,
            final Action action,
            final ValueConsumer exceptionConsumer
    ) {
        ag.d_2.e("User").h("Login with user id %s autoLogin: %s", userId, autoLogin);
        Application application = this.application;
        // This runs synchronously, before anything is subscribed, so the authenticating flag is
        // set even if the chain later fails.
        FamilonetPreferences.setAuthenticating(application);
        // Only a null authId falls back to AuthIdProvider; any non-null value, including an empty
        // one, is used as given.
        String resolvedAuthId = authId == null ? AuthIdProvider.getAuthId(application) : authId;
        LoginCallable loginCallable = new LoginCallable(this, resolvedAuthId, userId, autoLogin, 3);
        fb.g_2 loginSingle = new cb.k_2(loginCallable, 2).d(nb.e_2.c);
        bb.i_2 loginSource = new bb.i_2(loginSingle, 1);
        bb.n_2 loginSourceWrapper = new bb.n_2(loginSource);
        bb.r_2 loginSourceAdapter = new bb.r_2(loginSourceWrapper);
        PlacePresenter presenter = new PlacePresenter(this, userId, 0);
        ab.b_2 loginStep = new ab.b_2(4, loginSourceAdapter, presenter);
        LoginCompletion completion = new LoginCompletion(this, authenticating, userId);
        ab.d_2 completionStep = new ab.d_2(completion, 1);
        Qa.a_2 completable = new ab.b_2(0, loginStep, completionStep).d(scheduler);
        LoginSuccessHandler onSuccess = new LoginSuccessHandler(2, this, action);
        LoginErrorHandler onError = new LoginErrorHandler(3, this, exceptionConsumer);
        Za.d_2 observer = new Za.d_2(onSuccess, onError);
        completable.f(observer);
        return observer;
    }

    /**
     * A missing user id is not thrown here. It is wrapped as a RuntimeException inside the
     * returned value, so the failure only reaches whoever subscribes.
     */
    public final Qa.p_2 updateUser(final UpdateUserModelRequest request) {
        final String userId = familonet.optUserId();
        if (userId != null) {
            UserUpdateFlow updateFlow = new UserUpdateFlow(this, userId, request);
            return new cb.k_2(updateFlow, 2).d(nb.e_2.c);
        }
        RuntimeException error = new RuntimeException("user id is null");
        C3.l_2 errorSupplier = new C3.l_2(error, 6);
        return new cb.k_2(errorSupplier, 3);
    }

    /**
     * On a missing user id the error is reported synchronously through exceptionConsumer as a
     * FamilonetException, and a Ta.e_2 is still returned, so callers always get a non-null result.
     */
    public final Ta.c_2 updateUserWithCallbacks(
            final UpdateUserModelRequest request,
            final Action action,
            final ValueConsumer exceptionConsumer
    ) {
        final String userId = familonet.optUserId();
        if (userId != null) {
            UserUpdateFlow updateFlow = new UserUpdateFlow(this, userId, request);
            ab.h_2 update = new ab.d_2(updateFlow, 0).d(nb.e_2.c);
            ServiceStartAction startAction = new ServiceStartAction(userRepository, 17);
            Qa.a_2 completable = new ab.b_2(2, update, startAction).d(Sa.b_2.a());
            SuccessForwarder onSuccess = new SuccessForwarder(action, 2);
            ErrorForwarder onError = new ErrorForwarder(exceptionConsumer, 1);
            Za.d_2 observer = new Za.d_2(onSuccess, onError);
            completable.f(observer);
            return observer;
        }
        exceptionConsumer.accept(new FamilonetException("user id is null"));
        E_2 emptyAction = Xa.c_2.b;
        return new Ta.e_2(emptyAction);
    }

    /**
     * This returns the wrapper without subscribing or attaching an observer, unlike
     * updateUserWithCallbacks.
     */
    public final ab.d_2 updateSettings(final String userId, final SettingsModel settings) {
        LocationQuery query = new LocationQuery(this, userId, settings, 14);
        return new ab.d_2(query, 0);
    }

}
