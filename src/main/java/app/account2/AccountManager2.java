/*
 * Signs a user in, reloads and updates the stored user, uploads a location before a user update,
 * and changes settings, each built as an RxJava chain around callbacks from the ApiClient taken
 * from the application's dependencies. The backend calls in loadUser, login and updateSettings are
 * wrapped in Single.create or Completable.create, and each registers a cancellable that cancels
 * the returned Job when the subscriber disposes. Methods that return a Disposable subscribe
 * themselves, deliver results on the Android main thread and wrap failures in FamilonetException.
 * Methods that return a Single or Completable leave subscribing to the caller. login and autoLogin
 * both end in loadUser, which hands the fetched user to LoginFlow.
 */
package app.account2;

import analytics.AnalyticsService;

import android.app.Application;

import app.circles.ApiClient;
import app.logging.Logger2;
import app.support.CommonUtils;
import app.util6.AuthIdProvider;

import callbacks2.Action;
import callbacks2.ValueConsumer;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import appsetup.AppInfo;
import appsetup.PreferencesWrapper;

import app.di.DeviceInfo;
import app.di.SettingsSync;

import kotlin.Unit;
import kotlinx.coroutines.Job;

import net.zalmevex.ReasonException;
import net.zalmevex.android.api.Familonet;
import net.zalmevex.android.api.FamilonetException;
import net.zalmevex.android.model.LocationModel;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.persistance.FamilonetPreferences;
import net.zalmevex.backend.api.dto.SettingsModel;
import net.zalmevex.backend.api.dto.UpdateUserModelRequest;

import app.account.ZalmevexServiceStarter;

import app.remote.SessionRefresher;

import analytics2.AnalyticsDispatcher;

import result.Failure;
import result.Success;

/**
 * One instance serves all three interfaces, and every collaborator is set once in the constructor
 * and never reassigned.
 */
public final class AccountManager2 implements UserInteractor, repository.CheckInApi, app.account.AccountRepository {

    public final Application application;
    public final DataStore dataStore;
    public final AppInfo appInfo;
    /**
     * The scheduler that login and updateUserLocation subscribe their outer chains on, while the
     * backend steps themselves request Schedulers.io.
     */
    public final Scheduler scheduler;
    /**
     * Its upload must complete before updateUserLocation starts the user update.
     */
    public final LocationUploader locationUploader;
    public final Familonet familonet;
    public final DeviceInfo settingsRepository;
    public final AnalyticsService eventRepository;
    /**
     * Builds the session request from the resolved auth id and the user id in login.
     */
    public final SessionRefresher pushRegistrar;
    /**
     * refreshActiveGroup is called on it after login and after a callback-style user update.
     */
    public final ZalmevexServiceStarter userRepository;
    public final SettingsSync notificationSettings;
    public final PreferencesWrapper preferenceStore;
    /**
     * Receives the user id only once login has loaded the user.
     */
    public final AnalyticsDispatcher networkClient;

    /**
     * The parameter order differs from the field order, and AccountManagerProvider passes
     * arguments by position, so a reordering here must be mirrored there.
     */
    public AccountManager2(
            final Application application,
            final DataStore dataStore,
            final AppInfo appInfo,
            final PreferencesWrapper preferenceStore,
            final Scheduler scheduler,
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
     * The user id is read once, before the chain is built, and may be null; the user is then
     * loaded and stored. Nothing is subscribed here, so the caller must subscribe.
     */
    public final Completable autoLogin() {
        ag.d_2.e("User").h("Authenticate autoLogin: %s", Boolean.TRUE);
        String userId = familonet.optUserId();
        LoginFlow loginFlow = new LoginFlow(this);
        // run the login flow on the io scheduler, then continue with the stored user id
        Single loginSingle = Single.create(loginFlow).subscribeOn(Schedulers.io());
        // The session value is ignored and only its success gates loadUser, so a failed login
        // never loads the user.
        return loginSingle.flatMapCompletable(session -> loadUser(userId));
    }

    /**
     * Loads the user from the backend and stores it; the saved tracking modes are restored (see
     * LoginFlow.accept).
     */
    public final Completable loadUser(final String userId) {
        // SessionResultHandler with kind 2 completes or fails the emitter, and the Job from
        // getUser is cancelled if the subscriber disposes before the result arrives.
        Single<UserModel> user = Single.create(emitter -> {
            Job job = ((ApiClient) CommonUtils.getDependencies(application).userInteractor())
                    .getUser(userId, new SessionResultHandler(this, emitter, 2));
            emitter.setCancellable(() -> job.cancel(null));
        });
        // ignoreElement drops the user after LoginFlow has seen it, so callers only see completion
        // or the error.
        return user.doOnSuccess(new LoginFlow(this)).ignoreElement();
    }

    public final Disposable updateUserLocation(
            final UserModel userModel,
            final LocationModel locationModel,
            final Action action,
            final ValueConsumer exceptionConsumer
    ) {
        // An upload error skips the user update entirely and reaches exceptionConsumer wrapped in
        // FamilonetException.
        Completable upload = locationUploader.uploadLocation(locationModel);
        // Turns the completion into a single Unit value so that flatMap can hand it to
        // UserUpdateHandler.
        Single<Unit> uploadThenUnit = upload.andThen(Single.just(Unit.INSTANCE));
        UserUpdateHandler userUpdateHandler = new UserUpdateHandler(this, userModel, 2);
        Single<UserModel> updatedUser = uploadThenUnit.flatMap(userUpdateHandler);
        LoginFlow loginFlow = new LoginFlow(this);
        // The work is subscribed on the injected scheduler, while both callbacks run on the main
        // thread.
        Single<UserModel> single = updatedUser.doOnSuccess(loginFlow).subscribeOn(scheduler);
        // Disposing the returned handle cancels the whole chain, including a pending upload.
        return single.observeOn(AndroidSchedulers.mainThread()).subscribe(
                user -> action.call(),
                error -> exceptionConsumer.accept2(new FamilonetException(error)));
    }

    public final Disposable login(
            final String userId,
            final String authId,
            final boolean autoLogin,
            final boolean authenticating,
            final Action action,
            final ValueConsumer exceptionConsumer
    ) {
        ag.d_2.e("User").h("Login with user id %s autoLogin: %s", userId, autoLogin);
        Application application = this.application;
        // This runs synchronously before the chain is built, so the flag is set even if the
        // returned Disposable is disposed at once.
        FamilonetPreferences.setAuthenticating(application);
        // A null authId falls back to the id from AuthIdProvider, and a given one is used
        // unchanged.
        String resolvedAuthId = authId == null ? AuthIdProvider.getAuthId(application) : authId;
        // The credentials are set, then a session is opened for them.
        Single loginSingle = Single.create(emitter -> {
            // Credentials are set inside the subscription on the io thread, and always before
            // createSession is called.
            familonet.setCredentials(resolvedAuthId);
            Job job = ((ApiClient) CommonUtils.getDependencies(application).userInteractor())
                    .createSession(pushRegistrar.buildSessionRequest(resolvedAuthId, userId), new SessionResultHandler(this, emitter, 1));
            emitter.setCancellable(() -> job.cancel(null));
        }).subscribeOn(Schedulers.io());
        // The session itself is not used, and loadUser then fetches and stores the user for the
        // same userId.
        Completable loginStep = loginSingle.flatMapCompletable(session -> loadUser(userId));
        // Once the user is stored, the services start for the signed-in user.
        Completable completionStep = Completable.fromAction(() -> {
            networkClient.setUserId(userId);
            userRepository.refreshActiveGroup();
        });
        // completionStep runs only after the user has been stored, so setUserId and the refresh
        // never see a half-finished login.
        Completable completable = loginStep.andThen(completionStep).subscribeOn(scheduler);
        return completable.observeOn(AndroidSchedulers.mainThread()).subscribe(
                action::call,
                error -> {
                    // The failure is logged first, so the log keeps the raw throwable while the
                    // consumer receives it wrapped.
                    Logger2.tag("User").warn(error, "Login failed");
                    exceptionConsumer.accept2(new FamilonetException(error));
                });
    }

    /**
     * Nothing is subscribed here. With a user id, UserUpdateFlow.fetchSession drives the emitter
     * on io, and without one the Single fails at once and no backend call is made.
     */
    public final Single<UserModel> updateUser(final UpdateUserModelRequest request) {
        final String userId = familonet.optUserId();
        if (userId != null) {
            UserUpdateFlow updateFlow = new UserUpdateFlow(this, userId, request);
            return Single.<UserModel>create(updateFlow::fetchSession).subscribeOn(Schedulers.io());
        }
        RuntimeException error = new RuntimeException("user id is null");
        return Single.error(error);
    }

    /**
     * On a missing user id the error is reported synchronously through exceptionConsumer as a
     * FamilonetException, and an empty handle is still returned, so callers always get a non-null
     * result.
     */
    @Override
    public final Disposable updateUserWithCallbacks(
            final UpdateUserModelRequest request,
            final Action action,
            final ValueConsumer exceptionConsumer
    ) {
        final String userId = familonet.optUserId();
        if (userId != null) {
            UserUpdateFlow updateFlow = new UserUpdateFlow(this, userId, request);
            // submitUserUpdate drives the completion, and the refresh below runs only if it
            // completes.
            Completable update = Completable.create(updateFlow::submitUserUpdate).subscribeOn(Schedulers.io());
            // The account is refreshed after the update, before the callbacks run.
            Completable completable = update.andThen(Completable.fromAction(userRepository::refreshActiveGroup))
                    .observeOn(AndroidSchedulers.mainThread());
            return completable.subscribe(
                    action::call,
                    error -> exceptionConsumer.accept2(new FamilonetException(error)));
        }
        exceptionConsumer.accept2(new FamilonetException("user id is null"));
        return Disposables.empty();
    }

    /**
     * This returns the completable without subscribing or attaching an observer, unlike
     * updateUserWithCallbacks. The stored settings follow what the server returns.
     */
    @Override
    public final Completable updateSettings(final String userId, final SettingsModel settings) {
        // A Success result completes the emitter. Every other result is cast to Failure, and its
        // reason is raised as a ReasonException.
        return Completable.create(emitter -> {
            Job job = ((ApiClient) CommonUtils.getDependencies(application).userInteractor())
                    .updateSettings(userId, settings, result -> {
                        if (result instanceof Success) {
                            emitter.onComplete();
                        } else {
                            emitter.onError(new ReasonException(((Failure) result).reason));
                        }
                        return Unit.INSTANCE;
                    });
            // Disposing before the callback fires cancels the backend Job, and no event reaches
            // the emitter then.
            emitter.setCancellable(() -> job.cancel(null));
        });
    }

}
