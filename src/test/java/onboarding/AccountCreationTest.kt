package onboarding

import android.content.Intent
import android.view.View
import android.widget.EditText
import net.zalmevex.android.R
import net.zalmevex.android.activities.GroupActivity
import net.zalmevex.android.feature.onboarding.UserCreationActivity
import net.zalmevex.backend.api.interactor.AuthenticationModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.Account
import standin.str
import testing.BackendTest

/**
 * Creating the account: the sign-up screen registers the name for the signed-in device's account,
 * creates its first circle and opens the main screen; an empty name leaves continue off.
 */
@RunWith(RobolectricTestRunner::class)
class AccountCreationTest : BackendTest() {

    @Test
    fun aNameCreatesTheUserAndTheFirstCircleThenOpensTheMainScreen() {
        // The anonymous sign-in's answer for a new device, as the intro hands it on.
        val account = Account(backend.state.newId(), "device").also { backend.state.accounts[it.authId] = it }
        val intent = Intent(app, UserCreationActivity::class.java)
            .putExtra("arg-authentication-model", AuthenticationModel(account.authId, null))
        val screen = Robolectric.buildActivity(UserCreationActivity::class.java, intent).setup().get()
        val continueButton = screen.findViewById<View>(R.id.user_continue_button)
        assertFalse(continueButton.isEnabled)
        screen.findViewById<EditText>(R.id.user_name).setText("Anna")
        continueButton.performClick()
        val started = await { shadowOf(screen).nextStartedActivity }
        assertEquals(GroupActivity::class.java.name, started.component!!.className)
        val userId = account.userId!!
        assertEquals("Anna", backend.state.users.getValue(userId).str("name"))
        assertEquals(1, backend.state.circlesOf(userId).size)
    }
}
