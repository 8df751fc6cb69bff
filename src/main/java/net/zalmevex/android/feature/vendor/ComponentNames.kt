package net.zalmevex.android.feature.vendor

import app.account2.ConsistencyRepository
import app.injection2.AppComponent
import javax.inject.Provider
import net.zalmevex.android.model.ConsistencyModel

// The graph's objects under the names the battery-optimization alert reads.

/** The consistency checks the alert reads its model from. */
internal val AppComponent.mapProvider: Provider<Any>
    get() = Provider { consistencyRepositoryProvider.get() }

/** The device's consistency model as it is now. */
internal fun ConsistencyRepository.currentModel(): ConsistencyModel? = current()

/** The holder's view (the toolbar of the screen's binding). */
internal val delegation.DelegatingHolder.target: Any? get() = delegate
