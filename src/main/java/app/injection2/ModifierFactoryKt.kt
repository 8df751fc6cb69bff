package app.injection2

import app.account2.AccountSetupManager
import app.collect.ImmutableEventMap
import app.consistency.ConsistencyChecker
import app.di.SettingsSync
import app.events.EventHelper
import app.location.LocationHelper
import app.sync.SyncManager
import app.usersettings.UserSettingsUpdater
import net.zalmevex.android.persistance.DataStore

/** What the graph hands out beside its providers: each call resolves or assembles the object. */
interface ModifierFactoryKt {
    fun getDataStore(): DataStore

    fun getSettingsSync(): SettingsSync

    fun getAccountSetupManager(): AccountSetupManager

    fun getLocationHelper(): LocationHelper

    fun getSyncManager(): SyncManager

    fun getUserSettingsUpdater(): UserSettingsUpdater

    fun getConsistencyChecker(): ConsistencyChecker

    fun getEventHandlers(): ImmutableEventMap

    fun getEventHelper(): EventHelper
}
