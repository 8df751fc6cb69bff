/*
 * Runs one of five deferred jobs as an RxJava Action. type selects the job, and first and second
 * are cast to what that job needs, so a mismatched pair throws ClassCastException when run() is
 * called.
 */
package app.activities.listeners

import app.account2.AccountManager2
import app.account2.AvatarUploader
import app.actions.CallbackDispatcher
import app.circle.model.ZoneRepository
import app.common.AppUtils
import app.logging.Logger2
import app.paywall.PaywallUtils
import app.support.CommonUtils
import callbacks2.Action
import net.zalmevex.android.activities.GroupPickerActivity
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.android.persistance.FamilonetPreferences
import onboarding.AccountSetupTask

class DeferredTask(
    val type : Int,
    val first : Any?,
    val second : Any?)
    : io.reactivex.functions.Action
{
    override fun run()
    {
        when (this.type)
        {
            0 -> {
                val activity: GroupPickerActivity = this.first as GroupPickerActivity
                val receiver: GroupPickerReceiver = second as GroupPickerReceiver
                val eventTypes = GroupPickerActivity.latestEventTypes
                try
                {
                    // A failure to unregister, for example a receiver that was never registered,
                    // is only logged, not rethrown.
                    activity.unregisterReceiver(receiver)
                }
                catch (error: Exception)
                {
                    Logger2.warn(error)
                }
            }
            // The map's values are collections, and they are merged into a set, so {a: [1, 2], b:
            // [2, 3]} gives ids {1, 2, 3}. CallbackDispatcher kind 5 then runs with those ids
            // inside one database transaction.
            1 -> {
                val avatarUploader = this.first as AvatarUploader
                val contactsByPhoneNumber = second as HashMap<*, *>
                val contactIds = HashSet<Any?>()
                for (contacts in contactsByPhoneNumber.values)
                {
                    val contactList: Collection<*> = contacts as Collection<*>
                    contactIds.addAll(contactList)
                }
                val database: ZoneRepository = CommonUtils.getDatabase(avatarUploader.application)
                val affectedIds = ArrayList<Any?>(contactIds)
                val deleteTask = CallbackDispatcher(5, database, affectedIds)
                AppUtils.runInTransaction(database.queryWrapper) { deleteTask(it) }
            }
            2 -> {
                val accountManager: AccountManager2 = this.first as AccountManager2
                val onFailure: Action = second as Action
                // The callback runs before the authenticating flag is reset.
                PaywallUtils.runIfNotNull(onFailure)
                FamilonetPreferences.resetAuthenticating(accountManager.application)
            }
            3 -> {
                val manager: AccountManager2 = this.first as AccountManager2
                val task: AccountSetupTask = second as AccountSetupTask
                // If call() throws, the authenticating flag is not reset.
                task.call()
                FamilonetPreferences.resetAuthenticating(manager.application)
            }
            else -> {
                // Every type other than 0 to 3 lands here.
                val dataStore: DataStore = this.first as DataStore
                val eventUuids: Array<String> = second as Array<String>
                DataStore.runSetEventsRead(dataStore, eventUuids)
            }
        }
    }
}
