/*
 * Checks the account authenticator service without a backend. The first test binds the service as
 * the account manager would and calls addAccount through the binder; the second calls getAuthToken
 * directly on the service's authenticator. Both expect a sign-in answer to name
 * IntroductionActivity. A token comes back only once a session token is stored, and only for the
 * app's own token type.
 */
package background

import android.accounts.Account
import android.Manifest
import android.accounts.AccountManager
import android.accounts.IAccountAuthenticator
import android.accounts.IAccountAuthenticatorResponse
import android.os.Bundle
import android.content.Intent
import net.zalmevex.android.authenticator.AuthenticationService
import net.zalmevex.android.intro.IntroductionActivity
import net.zalmevex.android.persistance.FamilonetPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** "Add account" in the Android settings: the bound authenticator answers with the sign-in screen. */
@RunWith(RobolectricTestRunner::class)
class AccountAuthenticatorTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets a freshly created service.
     */
    private val service = Robolectric.buildService(AuthenticationService::class.java).create().get()

    @Test
    fun addAccountOpensTheIntroduction() {
        // The account manager binds the manifest's authenticator service and asks it through the binder.
        shadowOf(service.application).grantPermissions(Manifest.permission.ACCOUNT_MANAGER)
        // Turns the binder from onBind into the AIDL interface, so the call goes the way a system
        // client's would.
        val bound = IAccountAuthenticator.Stub.asInterface(service.onBind(Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)))
        var answer: Bundle? = null
        // The response records only onResult; an error or a continuation leaves answer null, and
        // the !! below then fails the test.
        bound.addAccount(object : IAccountAuthenticatorResponse.Stub() {
            override fun onResult(result: Bundle) { answer = result }
            override fun onRequestContinued() {}
            override fun onError(code: Int, message: String) {}
        }, "net.zalmevex.android", null, null, null)
        @Suppress("DEPRECATION")
        val intent = answer!!.getParcelable<Intent>(AccountManager.KEY_INTENT)!!
        assertEquals(IntroductionActivity::class.java.name, intent.component!!.className)
    }

    @Test
    fun theTokenIsTheSessionTokenOfTheAppsTokenTypeOnly() {
        val account = Account("me@example.org", "net.zalmevex.android")
        // Registers the account with the shadow account manager so that a password can be set on
        // it.
        shadowOf(AccountManager.get(service)).addAccount(account)
        // Without a session token the user is sent to sign in, even with a stored password.
        AccountManager.get(service).setPassword(account, "secret")
        @Suppress("DEPRECATION")
        val signIn = service.authenticator.getAuthToken(null, account, "net.zalmevex.android", null).getParcelable<Intent>(AccountManager.KEY_INTENT)!!
        assertEquals(IntroductionActivity::class.java.name, signIn.component!!.className)
        // Storing the session token in the preferences is what changes the next answer from a
        // sign-in intent to the token itself.
        FamilonetPreferences.setAuthToken(service, "session-token")
        assertEquals("session-token", service.authenticator.getAuthToken(null, account, "net.zalmevex.android", null).getString(AccountManager.KEY_AUTHTOKEN))
        // A different token type gets an error bundle back instead, with no token in it.
        val other = service.authenticator.getAuthToken(null, account, "other", null)
        assertEquals("invalid authTokenType", other.getString(AccountManager.KEY_ERROR_MESSAGE))
        assertNull(other.getString(AccountManager.KEY_AUTHTOKEN))
    }
}
