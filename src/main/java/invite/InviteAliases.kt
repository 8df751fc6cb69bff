package invite

import analytics.AnalyticsService
import analytics2.AnalyticsDispatcher
import app.account2.UserInteractor
import app.billing.BillingManager
import app.di.DeviceInfo
import app.di3.ScopedProvider
import app.injection2.AppComponent
import identity.UniqueIdManager
import net.zalmevex.android.api.Familonet
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.android.persistance.PreferencesNew
import net.zalmevex.android.persistance.RemoteConfig

/** The join screen's view model, state and events under the names the code screen uses. */
typealias InviteViewModel = JoinViewModel

typealias InviteCodeState = UiState

typealias InviteEvent = JoinEvent

/** The view model by the graph's names for its parts (the order differs from the constructor's). */
fun InviteViewModel(
    uniqueIdManager: UniqueIdManager,
    remoteConfig: RemoteConfig,
    analyticsDispatcher: AnalyticsDispatcher,
    preferencesNew: PreferencesNew,
    analyticsService: AnalyticsService,
    familonet: Familonet,
    deviceInfo: DeviceInfo,
    userInteractor: UserInteractor,
    dataStore: DataStore,
    billingManager: BillingManager,
): JoinViewModel = JoinViewModel(
    remoteConfig, analyticsDispatcher, preferencesNew, analyticsService, familonet, deviceInfo, userInteractor,
    dataStore, billingManager, uniqueIdManager,
)

/** The graph's providers under the names the code screen reads. */
val AppComponent.preferencesNew: ScopedProvider<PreferencesNew> get() = preferencesNewProvider

val AppComponent.familonet: ScopedProvider<Familonet> get() = familonetProvider

val AppComponent.deviceInfo: ScopedProvider<DeviceInfo> get() = deviceInfoProvider

val AppComponent.userInteractor: ScopedProvider<UserInteractor> get() = userInteractorProvider

val AppComponent.dataStore: ScopedProvider<DataStore> get() = dataStoreProvider
