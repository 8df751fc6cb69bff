package app.account2;

import analytics.AnalyticsService;

import android.app.Application;

import appsetup.AppInfo;
import appsetup.PreferencesWrapper;

import app.di.DeviceInfo;
import app.di.SettingsSync;

import net.zalmevex.android.api.Familonet;
import net.zalmevex.android.persistance.DataStore;

import app.account.ZalmevexServiceStarter;

import app.remote.SessionRefresher;

import analytics2.AnalyticsDispatcher;

/**
 * Each get() call builds a new AccountManager2; this class caches nothing.
 */
public final class AccountManagerProvider implements na.d_2 {

    public final na.c_2 contextProvider;
    public final pb.a_2 dataStoreProvider;
    public final pb.a_2 sessionProvider;
    public final pb.a_2 locationProvider;
    public final pb.a_2 schedulerProvider;
    public final pb.a_2 eventRepositoryProvider;
    public final pb.a_2 familonetProvider;
    public final pb.a_2 settingsRepositoryProvider;
    public final pb.a_2 authFlowProvider;
    public final pb.a_2 pushRegistrarProvider;
    public final na.a_2 notificationProvider;
    public final na.d_2 notificationSettingsProvider;
    public final pb.a_2 networkClientProvider;

    /**
     * Provider names do not match what they supply (locationProvider feeds PreferencesWrapper,
     * authFlowProvider feeds LocationUploader). The casts in get() are what decide the wiring.
     */
    public AccountManagerProvider(
            na.c_2 contextProvider,
            pb.a_2 dataStoreProvider,
            pb.a_2 sessionProvider,
            pb.a_2 locationProvider,
            pb.a_2 schedulerProvider,
            pb.a_2 eventRepositoryProvider,
            pb.a_2 familonetProvider,
            pb.a_2 settingsRepositoryProvider,
            pb.a_2 authFlowProvider,
            pb.a_2 pushRegistrarProvider,
            na.a_2 notificationProvider,
            na.d_2 notificationSettingsProvider,
            pb.a_2 networkClientProvider
    ) {
        this.contextProvider = contextProvider;
        this.dataStoreProvider = dataStoreProvider;
        this.sessionProvider = sessionProvider;
        this.locationProvider = locationProvider;
        this.schedulerProvider = schedulerProvider;
        this.eventRepositoryProvider = eventRepositoryProvider;
        this.familonetProvider = familonetProvider;
        this.settingsRepositoryProvider = settingsRepositoryProvider;
        this.authFlowProvider = authFlowProvider;
        this.pushRegistrarProvider = pushRegistrarProvider;
        this.notificationProvider = notificationProvider;
        this.notificationSettingsProvider = notificationSettingsProvider;
        this.networkClientProvider = networkClientProvider;
    }

    @Override
    public final Object get() {
        // Arguments are positional and must follow the constructor order. A wrong pairing compiles
        // but fails with ClassCastException when get() runs. The Application is read from
        // contextProvider.a directly rather than through get().
        return new AccountManager2(
                (Application) contextProvider.a,
                (DataStore) dataStoreProvider.get(),
                (AppInfo) sessionProvider.get(),
                (PreferencesWrapper) locationProvider.get(),
                (Qa.o_2) schedulerProvider.get(),
                (AnalyticsService) eventRepositoryProvider.get(),
                (Familonet) familonetProvider.get(),
                (DeviceInfo) settingsRepositoryProvider.get(),
                (LocationUploader) authFlowProvider.get(),
                (SessionRefresher) pushRegistrarProvider.get(),
                (ZalmevexServiceStarter) notificationProvider.get(),
                (SettingsSync) notificationSettingsProvider.get(),
                (AnalyticsDispatcher) networkClientProvider.get()
        );
    }

}
