/*
 * Produces a service chosen by kind from the wrapped provider's value. Kind 0 wraps it in a
 * ConsentManager, kind 1 returns it unchanged, and any other kind builds a CrashlyticsTree.
 */
package app.ads

import appsetup.PreferencesWrapper
import com.google.android.ump.ConsentInformation
import app.di3.ScopedProvider
import javax.inject.Provider
import support2.CrashlyticsTree

class ServiceFactory(
    val provider: Provider<*>,
    val kind: Int
) : ScopedProvider<Any> {


    override fun get(): Any {
        return when (this.kind) {
            0 -> ConsentManager(provider.get() as ConsentInformation)
            1 -> provider.get()!!
            else -> CrashlyticsTree(provider.get() as PreferencesWrapper)
        }
    }
}
