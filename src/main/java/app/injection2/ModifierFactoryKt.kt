package app.injection2

import app.collect.ImmutableEventMap
import app.di.SettingsSync
import net.zalmevex.android.persistance.DataStore

/** What the graph hands out beside its providers: each call resolves or assembles the object. */
interface ModifierFactoryKt {
    fun getDataStore(): DataStore

    fun getSettingsSync(): SettingsSync

    fun getEventHandlers(): ImmutableEventMap
}
