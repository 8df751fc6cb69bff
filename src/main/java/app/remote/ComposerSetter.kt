package app.remote

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.OnAccountsUpdateListener
import callbacks2.Action
import net.zalmevex.android.FamilonetApplication

/** Runs the callback of a login once the account manager lists the app's account, then stops listening. */
class ComposerSetter(
    private val application: FamilonetApplication,
    private val callback: Action,
    private val accountManager: AccountManager,
) : OnAccountsUpdateListener {
    override fun onAccountsUpdated(accounts: Array<out Account>) {
        if (accounts.any { it.type == application.packageName }) {
            accountManager.removeOnAccountsUpdatedListener(this)
            callback.call()
        }
    }
}
