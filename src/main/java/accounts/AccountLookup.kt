package accounts

import android.accounts.Account
import android.content.Context
import app.util6.AuthIdProvider

/** The app's Android accounts, under the name the welcome screen's handler uses. */
object AccountLookup {
    @JvmStatic
    fun getAccountsByType(context: Context): Array<Account> = AuthIdProvider.getAccounts(context)
}
