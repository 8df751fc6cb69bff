/*
 * Checks which screen the phone app's start settles on, using Starter.start. With no account on
 * the device it is the introduction. With an account of the app's type holding a user id and
 * account extra, it is the circle list. Only the final activity's class is compared.
 */
package start

import android.accounts.Account
import android.accounts.AccountManager
import androidx.test.core.app.ApplicationProvider
import net.zalmevex.android.activities.GroupPickerActivity
import net.zalmevex.android.intro.IntroductionActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun newInstallLandsOnTheIntroduction() {
        assertEquals(IntroductionActivity::class.java, Starter.start().javaClass)
    }

    /** The account manager holds the credentials: with an account of the app the circles open. */
    @Test
    fun signedInUserLandsOnTheCircleList() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        // The account type is the package name, which makes the account one of this app's.
        val account = Account("user@example.org", context.packageName)
        AccountManager.get(context).addAccountExplicitly(account, "pin", null)
        AccountManager.get(context).setUserData(account, "userid", "user-1")
        AccountManager.get(context).setUserData(account, "key_account_extra", """{"authId":"auth-1","user":"user-1"}""")
        assertEquals(GroupPickerActivity::class.java, Starter.start().javaClass)
    }
}
