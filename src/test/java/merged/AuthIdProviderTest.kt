/*
 * Exercises AuthIdProvider against Robolectric's AccountManager. Only accounts whose type is the
 * app's package name count. The auth id is read from the first such account's "key_account_extra"
 * user data, a JSON-encoded AuthenticationModel, and missing or unparsable data gives null.
 * Logging out removes every such account and then calls the given Action once. The last test
 * checks classifyLocation's IN, OUT and UNDEFINED results and the haversine distance in metres.
 */
package merged

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.core3.JsonSerializer
import app.util6.AuthIdProvider
import app.zones.ZoneState
import callbacks2.Action
import net.zalmevex.backend.api.interactor.AuthenticationModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AuthIdProviderTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    private fun addAccount(name: String, authId: String?): Account {
        val account = Account(name, app.packageName)
        AccountManager.get(app).addAccountExplicitly(account, null, null)
        if (authId != null) {
            // Encoded with the app's own JsonSerializer so getAuthId can decode it; the second
            // field is a user id the tests never read.
            val extra = JsonSerializer.json.encodeToString(AuthenticationModel.serializer(), AuthenticationModel(authId, "user-1"))
            AccountManager.get(app).setUserData(account, "key_account_extra", extra)
        }
        return account
    }

    @Test
    fun readsTheAppAccountsAndTheAuthIdOfTheFirst() {
        // Accounts of other types are not the app's.
        AccountManager.get(app).addAccountExplicitly(Account("other", "com.example"), null, null)
        // The account above has another type, so neither call sees it.
        assertEquals(0, AuthIdProvider.getAccounts(app).size)
        assertNull(AuthIdProvider.getAuthId(app))

        addAccount("me@example.com", "auth-42")
        assertEquals(listOf("me@example.com"), AuthIdProvider.getAccounts(app).map { it.name })
        assertEquals("auth-42", AuthIdProvider.getAuthId(app))
    }

    @Test
    fun unreadableAccountDataGivesNoAuthId() {
        val account = addAccount("me@example.com", null)
        // The extra is overwritten with broken JSON; getAuthId must return null rather than throw.
        AccountManager.get(app).setUserData(account, "key_account_extra", "{not json")
        assertNull(AuthIdProvider.getAuthId(app))
    }

    @Test
    fun logoutRemovesEveryAccountThenClears() {
        addAccount("a@example.com", "auth-1")
        addAccount("b@example.com", "auth-2")
        var cleared = 0
        AuthIdProvider.logoutAllAccounts(app, Action { cleared++ })
        // Lets the queued removal work and the Action run on the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, AuthIdProvider.getAccounts(app).size)
        // Two accounts are removed, yet the Action runs only once.
        assertEquals(1, cleared)
    }

    @Test
    fun placeStateFromAFixAndItsAccuracy() {
        // A place of 100 m radius at (13.4, 52.5).
        val near = AuthIdProvider.classifyLocation(20, 13.4, 52.5, 13.4001, 52.5001, 100)
        // The near fix is about 0.0001° off on each axis, some 15 m away, well inside 100 m with
        // 20 m accuracy; this fix is about 0.02° off on each axis, a few kilometres away.
        val far = AuthIdProvider.classifyLocation(20, 13.4, 52.5, 13.42, 52.52, 100)
        // With 600 m accuracy, six times the radius, even the exact centre gives UNDEFINED, so
        // poor accuracy wins over distance.
        val vague = AuthIdProvider.classifyLocation(600, 13.4, 52.5, 13.4, 52.5, 100)
        assertEquals(ZoneState.IN, near)
        assertEquals(ZoneState.OUT, far)
        assertEquals(ZoneState.UNDEFINED, vague)
        // One degree of latitude is about 111 km.
        assertEquals(111195.0, AuthIdProvider.haversineDistance(0.0, 0.0, 0.0, 1.0), 10.0)
    }
}
