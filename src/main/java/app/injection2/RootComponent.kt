package app.injection2

import analytics2.AnalyticsDispatcher
import app.di.DeviceInfo
import app.di.Repository
import app.di3.ScopedProvider
import app.location.playservices.PlayServicesLocationProvider
import app.places.MapOptionsHandler
import io.reactivex.Scheduler

/**
 * The graph's root as the place map (ZoneMapFragment) reads it: the event store the map loads
 * zones through, the location provider, the main-thread scheduler, the device info, the paywall
 * helper's source, the place marker factory and the analytics dispatcher, each from [component].
 */
@Suppress("UNCHECKED_CAST")
class RootComponent(component: AppComponent) {
    val locationRepositoryProvider: ScopedProvider<Repository> = component.dataModuleProvider as ScopedProvider<Repository>
    val locationProviderProvider: ScopedProvider<PlayServicesLocationProvider> = component.locationProviderProvider
    val schedulerProvider: ScopedProvider<Scheduler> = component.schedulerProvider
    val deviceInfoProvider: ScopedProvider<DeviceInfo> = component.deviceInfoProvider
    val paywallUtilsProvider: ScopedProvider<Any?> = component.appSessionProvider as ScopedProvider<Any?>
    val markerFactoryProvider: ScopedProvider<MapOptionsHandler> = component.markerFactoryProvider as ScopedProvider<MapOptionsHandler>
    val eventTrackerProvider: ScopedProvider<AnalyticsDispatcher> = component.eventTrackerProvider
}
