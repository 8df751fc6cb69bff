package api

import app.account2.AccountManager2
import io.reactivex.Single
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.model.UserModel

/**
 * The signed-in user's calls the screens make through app.alerts.ClientProvider: the current user
 * loaded from the backend and stored (AccountManager2.loadUser), then read back from the data store.
 */
class UserApi {
    fun currentUser(): Single<UserModel> {
        val application = FamilonetApplication.getInstance()
        val accounts = application.featureUserInteractor.get() as AccountManager2
        return accounts.loadUser(accounts.familonet.optUserId())
            .andThen(Single.fromCallable { application.dataStore.currentUser })
    }
}
