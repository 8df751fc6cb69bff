/*
 * Builds one dependency of an AppComponent per call, chosen by the index this instance was created
 * with. AppComponent wraps one factory per service in a Lazy, so invoke normally runs once per
 * index. Many branches pull other services back through the component, so building one can build a
 * chain. For example, index 15 forces the ApiService (0), the TrackingService (2) and the database
 * (12). Any index outside 0..19 falls to the ZoneInteractor branch and does not raise an error.
 */
package app.core3

import app.api.ApiService
import app.circles.CircleInteractor
import app.circles.FeedbackInteractor
import app.circles.IpLocationFetcher
import app.circles.IpLocationInteractor
import app.circles.OnboardingRepository
import app.circles.RealStatusInteractor
import app.circles.UserInteractor
import app.circles.ZoneInteractor
import app.circle.db.QueryWrapper
import app.anonymous.login.EventsApiHolder
import featureflag.FeatureFlagsCache
import app.featureflags.FeatureFlagsClient
import app.image.ImageApiClient
import images.ImageInteractor
import app.location.TrackingService
import app.circle.model.StringJsonListAdapter
import app.circle.model.ZoneRepository
import app.prefs.PreferencesStore
import result.SettingsHolder
import app.zones.SettingsQueryHolder

/**
 * Creates the dependency of [appComponent] selected by [index].
 */
class ComponentFactory(
    val appComponent: AppComponent,
    val index: Int
) : () -> Any {
    override fun invoke(): Any {
        // Each index must match the one the corresponding AppComponent lazy passes; index 20 is
        // the last one.
        return when (index) {
            0 -> {
                ApiService(appComponent.appConfiguration, appComponent.authenticationHandler)
            }
            1 -> {
                IpLocationFetcher(appComponent.client())
            }
            2 -> {
                TrackingService(appComponent.appConfiguration, appComponent.authenticationHandler, appComponent.client())
            }
            3 -> {
                IpLocationInteractor(appComponent.client())
            }
            4 -> {
                FeedbackInteractor(appComponent.client())
            }
            // Reads the database through lazy 12 and the geofencing settings store built by index
            // 10, cast to PreferencesStore.
            5 -> {
                SettingsQueryHolder(appComponent.databaseLazy.value as QueryWrapper,
                        appComponent.geofencingLazy.value as PreferencesStore,
                        appComponent.objectIdProvider)
            }
            6 -> {
                FeatureFlagsClient(appComponent.appConfiguration, appComponent.authenticationHandler)
            }
            7 -> {
                ImageApiClient(appComponent.appConfiguration, appComponent.authenticationHandler)
            }
            8 -> {
                EventsApiHolder(appComponent.appConfiguration, appComponent.authenticationHandler)
            }
            // Indexes 9 and 10 return named settings stores; 9 backs the feature flags cache (17)
            // and 10 backs the settings query holder (5).
            9 -> {
                appComponent.settingsFactory.create("feature-flags")
            }
            10 -> {
                appComponent.settingsFactory.create("geofencing")
            }
            11 -> {
                UserInteractor(appComponent.client(),
                        appComponent.settings,
                        appComponent.authenticationHandler,
                        appComponent.tracker)
            }
            12 -> {
                val driver = appComponent.sqlDriver
                // Two separate adapter instances, one for each adapter parameter of QueryWrapper.
                val imageAdapter = StringJsonListAdapter()
                val zoneAdapter = StringJsonListAdapter()
                val database = QueryWrapper(driver, imageAdapter, zoneAdapter)
                // Turns on SQLite foreign-key enforcement, which is off by default, before any
                // caller gets the database.
                driver.execute(null, "PRAGMA foreign_keys=ON", null)
                database
            }
            13 -> {
                // Reuses the database from lazy 12 instead of opening another one.
                ZoneRepository(appComponent.databaseLazy.value as QueryWrapper)
            }
            14 -> {
                SettingsHolder(appComponent.settings)
            }
            15 -> {
                RealStatusInteractor(appComponent.client(),
                        appComponent.trackingServiceLazy.value as TrackingService,
                        appComponent.databaseLazy.value as QueryWrapper,
                        appComponent.tracker)
            }
            16 -> {
                OnboardingRepository(
                        appComponent.client(),
                        appComponent.tracker)
            }
            17 -> {
                // Combines the remote flags client (6) with the feature-flags settings store (9).
                FeatureFlagsCache(appComponent.featureFlagsClientLazy.value as FeatureFlagsClient, appComponent.featureFlagsLazy.value as PreferencesStore)
            }
            18 -> {
                // Uses the image API client (7) and the shared zone repository (13).
                ImageInteractor(appComponent.imageApiClientLazy.value as ImageApiClient, appComponent.zoneRepository())
            }
            19 -> {
                CircleInteractor(appComponent.client(),
                        appComponent.zoneRepository(),
                        appComponent.tracker,
                        appComponent.authenticationHandler,
                        appComponent.zalmevexGeoListener)
            }
            else -> {
                // Index 20, or any other value not matched above.
                ZoneInteractor(appComponent.client(),
                        appComponent.databaseLazy.value as QueryWrapper,
                        appComponent.zoneRepository(),
                        appComponent.tracker,
                        appComponent.zalmevexGeoListener)
            }
        }
    }
}
