/*
 * Builds a graph object on each get call from six stored provider slots. The slots mean different
 * things depending on mode. Two constructors fix the mode and map their named arguments onto the
 * slots: mode 0 gets an alert launcher and mode 2 gets the analytics dispatcher. The all-slots
 * constructor takes the mode as given. It is the only way to reach mode 1, the billing session, or
 * any other value, which builds the user location provider. get casts each slot back to the type
 * its mode expects, so a slot filled for a different mode fails with ClassCastException.
 */
package app.feature

import app.account.ZalmevexServiceStarter as ServiceStarter
import analytics2.AnalyticsDispatcher
import analytics3.AmplitudeAnalytics
import analytics3.AppsFlyerAnalytics
import analytics3.AttributionProvider
import analytics3.FacebookAnalytics
import analytics3.FirebaseTracker
import app.analytics.trackers.TrackerFactory
import app.billing.AppSession
import app.billing.BillingManager
import app.di.DeviceInfo
import app.di.EventRepository
import app.di.ServiceProvider as ModuleProvider
import app.di.ServiceProvider2 as ServiceProvider
import app.di3.ApplicationProvider
import app.di3.ScopedProvider
import app.di3.ProviderFactory as SingletonProvider
import zalmevex.location.UserLocationProvider
import app.location.playservices.PlayServicesLocationProvider
import app.module.AnalyticsModule
import providers.InstanceProvider
import livelocation.LiveLocationHandler as SessionManager
import app.account2.LocationUploader
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.android.persistance.PreferencesNew
import net.zalmevex.android.persistance.RemoteConfig

// Builds one of several graph objects, picked by mode, from the providers it holds.
class ServiceFactory: ScopedProvider<Any?> {
    /**
     * Selects the branch in get; values other than 0, 1 and 2 all fall into the location branch.
     */
    @JvmField
    val mode: Int

    /**
     * The only slot typed as ScopedProvider; modes 0 and 3+ read its application property directly
     * rather than calling get.
     */
    @JvmField
    val thirdProvider: ScopedProvider<*>

    @JvmField
    val secondProvider: InstanceProvider<*>

    @JvmField
    val fourthProvider: InstanceProvider<*>

    @JvmField
    val sixthProvider: InstanceProvider<*>

    @JvmField
    val fifthProvider: InstanceProvider<*>

    @JvmField
    val firstProvider: InstanceProvider<*>

    /**
     * Stores arguments in slot order unchanged; the caller must match slot types to the mode's
     * expectations in get.
     */
    constructor(
        first: InstanceProvider<*>,
        second: InstanceProvider<*>,
        third: ScopedProvider<*>,
        fourth: InstanceProvider<*>,
        fifth: InstanceProvider<*>,
        sixth: InstanceProvider<*>,
        mode: Int
    ) {
        this.mode = mode
        firstProvider = first
        secondProvider = second
        thirdProvider = third
        fourthProvider = fourth
        fifthProvider = fifth
        sixthProvider = sixth
    }

    /**
     * The mapping is not positional: for example, session lands in fifthProvider. get then casts
     * that slot to ScopedProvider and its result to SessionManager.
     */
    constructor(
        application: ApplicationProvider,
        dataStore: InstanceProvider<*>,
        session: ScopedProvider<*>,
        eventRepository: ServiceProvider,
        analytics: InstanceProvider<*>,
        billing: InstanceProvider<*>
    ) {
        mode = 0
        thirdProvider = application
        firstProvider = dataStore
        fifthProvider = session
        sixthProvider = eventRepository
        secondProvider = analytics
        fourthProvider = billing
    }

    /**
     * The tracker providers fill the third, second, fourth and sixth slots. get reads them back in
     * the same arrangement.
     */
    constructor(
        module: AnalyticsModule,
        appsFlyer: TrackerFactory,
        facebook: ModuleProvider<*>,
        firebase: ModuleProvider<*>,
        amplitude: TrackerFactory,
        remoteConfig: ScopedProvider<*>,
        prefs: InstanceProvider<*>
    ) {
        mode = 2
        thirdProvider = appsFlyer
        secondProvider = facebook
        fourthProvider = firebase
        sixthProvider = amplitude
        fifthProvider = remoteConfig
        firstProvider = prefs
    }

    /**
     * A new result object is constructed on every call; whether its dependencies are shared
     * depends on the providers' own get.
     */
    override fun get(): Any {
        return when(mode) {
            0 -> {
                AlertLauncher(
                    (thirdProvider as ApplicationProvider).application,
                    firstProvider.get() as DataStore,
                    (fifthProvider as ScopedProvider<*>).get() as SessionManager,
                    (sixthProvider as ServiceProvider).get() as EventRepository,
                    secondProvider.get() as AnalyticsDispatcher,
                    fourthProvider.get() as BillingManager
                )
            }
            // Reached only through the all-slots constructor with mode 1; the third slot must then
            // be a SingletonProvider.
            1 -> {
                AppSession(
                    firstProvider.get() as BillingManager,
                    secondProvider.get() as RemoteConfig,
                    (thirdProvider as SingletonProvider).get() as ServiceStarter,
                    fourthProvider.get() as PreferencesNew,
                    fifthProvider.get() as DataStore,
                    sixthProvider.get() as AnalyticsDispatcher
                )
            }
            2 -> {
                val appsFlyer = (thirdProvider as TrackerFactory).get() as AppsFlyerAnalytics
                val facebook = (secondProvider as ModuleProvider<*>).get() as FacebookAnalytics
                val firebase = (fourthProvider as ModuleProvider<*>).get() as FirebaseTracker
                val amplitude = (sixthProvider as TrackerFactory).get() as AmplitudeAnalytics
                val remoteConfig = (fifthProvider as ScopedProvider<*>).get() as RemoteConfig
                val prefs = firstProvider.get() as PreferencesNew
                // The four trackers are passed as a map keyed by attribution provider, one entry
                // per key.
                AnalyticsDispatcher(
                    remoteConfig,
                    prefs,
                    mapOf(
                        AttributionProvider.APPS_FLYER to appsFlyer,
                        AttributionProvider.FACEBOOK to facebook,
                        AttributionProvider.FIREBASE to firebase,
                        AttributionProvider.AMPLITUDE to amplitude
                    )
                )
            }
            else -> {
                // Here the third slot must be an ApplicationProvider.
                val locationProvider = firstProvider.get() as PlayServicesLocationProvider
                val dataStore = secondProvider.get() as DataStore
                val application = (thirdProvider as ApplicationProvider).application
                val locationUploader = fourthProvider.get() as LocationUploader
                val deviceInfo = fifthProvider.get() as DeviceInfo
                UserLocationProvider(
                    locationProvider,
                    dataStore,
                    application,
                    locationUploader,
                    deviceInfo
                )
            }
        }
    }
}
