package net.zalmevex.android.feature.blackfriday.push

import analytics2.AnalyticsDispatcher
import app.injection2.AppComponent
import data.BlackFridayRepository
import javax.inject.Provider
import net.zalmevex.android.persistance.PreferencesNew
import scheduling.BlackFridayScheduler

// The Black Friday push's dependencies from the app's graph

internal val AppComponent.repositoryBlackFriday: Provider<BlackFridayRepository>
    get() = Provider { BlackFridayRepository(application, billingManagerProvider.get()) }

internal val AppComponent.blackFridayScheduler: Provider<BlackFridayScheduler>
    get() = Provider { BlackFridayScheduler(application) }

internal val AppComponent.appSettingsPreferences: Provider<PreferencesNew>
    get() = preferencesNewProvider

internal val AppComponent.analytics: Provider<AnalyticsDispatcher>
    get() = analyticsDispatcherProvider

/** The analytics backends an event goes to. */
internal val AnalyticsDispatcher.trackers
    get() = loggers

/** The event [name] with [params] to [analyticsList]. */
internal fun AnalyticsDispatcher.track(analyticsList: Collection<analytics3.Analytics>, name: String, params: Map<String, Any?>?) =
    dispatchEvent(analyticsList, name, params)
