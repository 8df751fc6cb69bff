/*
 * Registers the signed-in user as an Android account. It clears the app's data store and runs a
 * zone-repository transaction, then packs the serialized authentication model and the user id into
 * the account's user data. A ComposerSetter holding the given callback is added as an
 * accounts-updated listener before addAccountExplicitly runs, so it also sees the update the new
 * account causes.
 */
package app.remote

import android.accounts.Account
import android.accounts.AccountManager
import android.os.Bundle
import callbacks2.Action
import app.core3.JsonSerializer
import app.zalmevex.dispatch.DispatchingFunction
import app.logging.Logger2
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.backend.api.interactor.AuthenticationModel

class AccountRegistrar(
    val application: FamilonetApplication,
    val accountName: String,
    val userId: String,
    val authenticationModel: AuthenticationModel,
    val callback: Action
) : Action {

    override fun call() {
        val accountManager =
            AccountManager.get(application)
        val account = Account(accountName, application.packageName)
        application.dataStore.clear()
        val store = application.familonetDependencies.zoneRepository()
        store.queryWrapper.transaction { DispatchingFunction(store, 6).invoke(this) }
        val userData = Bundle(1)

        // If serialization fails, the warning is logged and the account is still added, only
        // without key_account_extra.
        try {
            val accountExtra = JsonSerializer.json.encodeToString(
                AuthenticationModel.serializer(),
                authenticationModel
            )
            userData.putString("key_account_extra", accountExtra)
        } catch (throwable: Throwable) {
            Logger2.warn(throwable)
        }
        userData.putString("userid", userId)
        // A mismatch is only logged; the account is still registered with the userId argument.
        if (userId != authenticationModel.user) {
            Logger2.error("94faeef8-797e-11e9-8f9e-2a86e4085a63 User Id is not equals to the id in the authentication model")
        }
        // With true, AccountManager also calls the listener at once with the current accounts; a
        // null handler means the main thread.
        accountManager.addOnAccountsUpdatedListener(
            ComposerSetter(
                application,
                callback,
                accountManager
            ),
            null,
            true
        )
        accountManager.addAccountExplicitly(account, null, userData)
    }
}
