package profile

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import net.zalmevex.android.activities.deleteaccount.AccountDeleteActivity
import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.BackendTest

/** Deleting the account: offered only once the confirmation is ticked, then the user is gone from the backend and from the device. */
@RunWith(RobolectricTestRunner::class)
class DeleteAccountTest : BackendTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun theAccountIsDeletedOnlyAfterTheConfirmation() {
        val userId = signUp("Ben")
        var screen: AccountDeleteActivity? = null
        ActivityScenario.launch(AccountDeleteActivity::class.java).onActivity { screen = it }
        val deleteButton = hasClickAction() and hasText("Delete account")

        // Without the tick there is no delete button.
        compose.onAllNodes(deleteButton).assertCountEquals(0)
        compose.onAllNodes(hasClickAction()).onFirst().performClick()
        compose.onNode(deleteButton).performClick()

        // The screen's effects run on the compose test's clock.
        awaitMainLooper { compose.waitForIdle(); screen!!.isFinishing }
        assertFalse(backend.state.users.containsKey(userId))
        // The device forgets the account (sign-in and stored user), and the screen's result closes the profile.
        assertFalse(app.familonet.hasAccount())
        assertNull(app.dataStore.currentUser)
        assertEquals(Activity.RESULT_OK, shadowOf(screen!!).resultCode)
    }
}
