package net.zalmevex.android.util.consistency

import app.account2.ConsistencyRepository
import net.zalmevex.android.model.ConsistencyModel
import net.zalmevex.android.persistance.DataStore

/** The current user's consistency model (the device's state), or null without a user. */
object ConsistencyChecker {
    @JvmStatic
    fun check(dataStore: DataStore, session: ConsistencyRepository): ConsistencyModel? =
        dataStore.currentUser?.let { session.loadConsistencyModel(it) }
}
