/*
 * Builds the campaign reminders' scheduler from the module's application plus the products of an
 * alarm provider and a settings provider.
 */
package app.group

import android.app.AlarmManager
import app.di3.ApplicationProvider
import app.di3.ScopedProvider
import campaigns.CampaignScheduler
import javax.inject.Provider
import net.zalmevex.android.FamilonetApplication

/** The graph's factory of the campaign reminders' scheduler (the service starter's). */
class GroupProvider(
    private val module: ApplicationProvider,
    private val alarmProvider: Provider<*>,
    private val settingsProvider: Provider<*>,
) : ScopedProvider<CampaignScheduler> {
    /**
     * Each call builds a new scheduler. The casts throw ClassCastException if the types differ,
     * and the settings product is passed uncast.
     */
    override fun get(): CampaignScheduler =
        CampaignScheduler(module.application as FamilonetApplication, alarmProvider.get() as AlarmManager, settingsProvider.get())
}
