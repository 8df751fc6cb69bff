/*
 * Holds the app's shared services and builds most of them on first use. Each Lazy property wraps a
 * ComponentFactory whose index chooses what to build, and the typed accessors cast the Any value
 * back. Factories read other services back through this component, so forcing one lazy can start
 * the ones it depends on. Most lazies use LazyThreadSafetyMode.NONE, which expects first access
 * from one thread; databaseLazy and zoneRepositoryLazy use the default synchronized mode.
 * appStorage and theme are built during construction.
 */
package app.core3

import app.api.ApiService
import app.remote.SessionRefresher
import app.callbacks.CallbackDispatcher
import app.circles.ApiClient
import app.circles.CircleInteractor
import app.circles.OnboardingRepository
import app.circles.RealStatusInteractor
import featureflag.FeatureFlagsCache as FeatureFlagsStore
import app.circle.model.ZoneRepository
import net.zalmevex.android.FamilonetApplication
import app.prefs.PreferencesStore
import visibility.ProfileVisibility
import settings.SettingsFactory
import sql.DatabaseDriver
import tracking.AnalyticsTracker

/**
 * Holds the application's dependencies.
 * Most dependencies are instantiated lazily by [ComponentFactory].
 *
 */
class AppComponent(
    val appConfiguration: AppConfiguration,
    val authenticationHandler: SessionRefresher,
    val settings: PreferencesStore,
    val settingsFactory: SettingsFactory,
    val sqlDriver: DatabaseDriver,
    val tracker: AnalyticsTracker,
    val objectIdProvider: CallbackDispatcher,
    val zalmevexGeoListener: FamilonetApplication,
    ) {

    /**
     * Each number must match the ComponentFactory branch for this service; a wrong number builds
     * another type, and the typed accessor's cast then throws ClassCastException.
     */
    val clientLazy: Lazy<Any> = lazy(LazyThreadSafetyMode.NONE, ComponentFactory(this, 0))

    val trackingServiceLazy: Lazy<Any> = lazy(LazyThreadSafetyMode.NONE, ComponentFactory(this, 2))

    val featureFlagsClientLazy: Lazy<Any> = lazy(LazyThreadSafetyMode.NONE, ComponentFactory(this, 6))

    val imageApiClientLazy: Lazy<Any> = lazy(LazyThreadSafetyMode.NONE, ComponentFactory(this, 7))

    val eventsApiHolderLazy: Lazy<Any> = lazy(LazyThreadSafetyMode.NONE, ComponentFactory(this, 8))

    val featureFlagsLazy: Lazy<Any> = lazy(LazyThreadSafetyMode.NONE, ComponentFactory(this, 9))

    val geofencingLazy: Lazy<Any> = lazy(LazyThreadSafetyMode.NONE, ComponentFactory(this, 10))

    val databaseLazy: Lazy<Any> = lazy(ComponentFactory(this, 12))

    /**
     * Also synchronized; its factory forces databaseLazy, so the repository shares that one
     * database.
     */
    val zoneRepositoryLazy: Lazy<Any> = lazy(ComponentFactory(this, 13))

    val settingsHolderLazy: Lazy<Any> = lazy(LazyThreadSafetyMode.NONE, ComponentFactory(this, 14))

    val userInteractorLazy: Lazy<Any> = lazy(LazyThreadSafetyMode.NONE, ComponentFactory(this, 11))

    val realStatusInteractorLazy: Lazy<Any> = lazy(LazyThreadSafetyMode.NONE, ComponentFactory(this, 15))

    val onboardingRepositoryLazy: Lazy<Any> = lazy(LazyThreadSafetyMode.NONE, ComponentFactory(this, 16))

    val featureFlagsStoreLazy: Lazy<Any> = lazy(LazyThreadSafetyMode.NONE, ComponentFactory(this, 17))

    val imageInteractorLazy: Lazy<Any> = lazy(LazyThreadSafetyMode.NONE, ComponentFactory(this, 18))

    val circleInteractorLazy: Lazy<Any> = lazy(LazyThreadSafetyMode.NONE, ComponentFactory(this, 19))

    val zoneInteractorLazy: Lazy<Any> = lazy(LazyThreadSafetyMode.NONE, ComponentFactory(this, 20))

    val ipLocationFetcherLazy: Lazy<Any> = lazy(LazyThreadSafetyMode.NONE, ComponentFactory(this, 1))

    val ipLocationInteractorLazy: Lazy<Any> = lazy(LazyThreadSafetyMode.NONE, ComponentFactory(this, 3))

    val feedbackInteractorLazy: Lazy<Any> = lazy(LazyThreadSafetyMode.NONE, ComponentFactory(this, 4))

    val settingsQueryHolderLazy: Lazy<Any> = lazy(LazyThreadSafetyMode.NONE, ComponentFactory(this, 5))

    /**
     * Built eagerly, so settingsFactory.create("app") runs while this component is constructed.
     */
    val appStorage: ProfileVisibility = ProfileVisibility(settingsFactory.create("app"))

    /** The colours drawing falls back on (a place marker with no valid colour gets the default place colour). */
    @JvmField
    val theme = AppTheme(android.graphics.Color.parseColor("#fe6436"))

    /**
     * The first call runs factory index 0. Several factories call this accessor, so they all share
     * one ApiService.
     */
    fun client(): ApiService = clientLazy.value as ApiService

    fun circleInteractor(): CircleInteractor = circleInteractorLazy.value as CircleInteractor

    fun zoneRepository(): ZoneRepository = zoneRepositoryLazy.value as ZoneRepository

    fun featureFlagsStore(): FeatureFlagsStore = featureFlagsStoreLazy.value as FeatureFlagsStore

    /** The feature flags store, under the names the place screens read it by. */
    fun getFeatureFlags(): Any = featureFlagsStoreLazy.value

    /** The feature flags' cache under the name the profile history's limit reads (EventTimelineAdapter). */
    fun getFeatureManager(): Any = featureFlagsStoreLazy.value

    /**
     * get, getFeatureFlags and getFeatureManager all return the same index-17 instance, uncast.
     */
    fun get(): Any = featureFlagsStoreLazy.value

    fun onboardingRepository(): OnboardingRepository = onboardingRepositoryLazy.value as OnboardingRepository

    fun realStatusInteractor(): RealStatusInteractor = realStatusInteractorLazy.value as RealStatusInteractor

    /**
     * Index 11 builds a UserInteractor, which this cast treats as an ApiClient.
     */
    fun userInteractor(): ApiClient = userInteractorLazy.value as ApiClient

    /** The same user calls under the name the member card's click handler (ProfileClickListener) and the profile's tracking card (ClickDispatcher kind 11) read. */
    val apiClient: ApiClient get() = userInteractor()
    /**
     * The same object as userInteractor(), returned without a cast.
     */
    fun getUserInteractor(): Any = userInteractorLazy.value

}
