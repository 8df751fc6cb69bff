package app.account

import app.di.DeviceInfo
import app.di.SettingsSync
import app.di3.ScopedProvider
import app.injection2.AppComponent
import analytics2.AnalyticsDispatcher

/*
 * The graph's providers under the names the background jobs' first-commit lines read them by
 * (the graph names them serviceStarterProvider, deviceInfoProvider, ...). A member of the same
 * name in AppComponent takes over.
 */

val AppComponent.zalmevexServiceStarterProvider: ScopedProvider<ZalmevexServiceStarter>
    get() = serviceStarterProvider

val AppComponent.deviceConfigurationProvider: ScopedProvider<DeviceInfo>
    get() = deviceInfoProvider

val AppComponent.deviceConfigurationProviderProvider: ScopedProvider<DeviceInfo>
    get() = deviceInfoProvider

val AppComponent.analyticProvider: ScopedProvider<AnalyticsDispatcher>
    get() = analyticsDispatcherProvider

val AppComponent.userModelSettingsProviderProvider: ScopedProvider<SettingsSync>
    get() = userModelSettingsProvider

/** The service starter's provider, under the name the update check reads it by. */
val AppComponent.versionInfo: ScopedProvider<ZalmevexServiceStarter>
    get() = serviceStarterProvider

/** The graph's DataStore, as the service starter's first lines read it. */
fun AppComponent.dataStore(): net.zalmevex.android.persistance.DataStore = dataStoreProvider.get()
