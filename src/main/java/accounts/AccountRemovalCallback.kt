package accounts

import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import app.logging.Logger2
import callbacks2.Action

/** Hears whether an Android account was removed; the logout's clear action goes with it. */
class AccountRemovalCallback(val clear: Action) : AccountManagerCallback<Boolean> {
    override fun run(future: AccountManagerFuture<Boolean>) {
        Logger2.tag("Accounts").info("Account removed: %s", future.result)
    }
}
