/*
 * Each provider getter returns a new Provider, so every get builds a new IdleModeController or
 * asks the preferences provider again.
 */
package net.zalmevex.android.feature.idlemode

import app.account2.ConsistencyRepository
import app.injection2.AppComponent
import javax.inject.Provider
import net.zalmevex.android.persistance.PreferencesNew
import power.IdleModeController

// The graph's objects and the preference under the names the idle-mode screen reads.

internal val AppComponent.idleModeControllerProvider: Provider<IdleModeController>
    get() = Provider { IdleModeController(application) }

/**
 * Typed as PreferencesNew, it forwards each get to preferencesProvider.
 */
internal val AppComponent.idleModeDependencyProvider: Provider<PreferencesNew>
    get() = Provider { preferencesProvider.get() }

internal fun AppComponent.consistencyRepository(): ConsistencyRepository = getUserRepository()

/**
 * Maps the Java-style getter and setter to one property, so Kotlin code can read and assign it
 * directly.
 */
internal var PreferencesNew.batteryOptimizationWasShown: Boolean
    get() = isBatteryOptimizationWasShown()
    set(value) = setBatteryOptimizationWasShown(value)
