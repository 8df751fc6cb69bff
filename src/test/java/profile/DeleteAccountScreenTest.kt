/*
 * Renders the delete-account composable on its own, with its state held in Compose mutable state,
 * and records every Event it emits. Assigning a copied state makes the screen recompose. The
 * states are walked in order: unconfirmed shows no delete button, confirmed shows it and a click
 * emits DeleteClicked, and loading hides it again. A rule chain registers the compose rule's host
 * activity before the compose rule launches it.
 */
package profile

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.deleteaccount.DeleteAccountScreen
import app.deleteaccount.Event
import app.deleteaccount.ImageState
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The delete-account screen offers deleting only once the confirmation is ticked, and not while a deletion runs. */
@RunWith(RobolectricTestRunner::class)
class DeleteAccountScreenTest {

    private val compose = createComposeRule()

    /** The compose rule's host activity, which this build's merged manifest does not declare. */
    private val hostActivity = object : ExternalResource() {
        override fun before() {
            val app = ApplicationProvider.getApplicationContext<Application>()
            // Registers ComponentActivity with the shadow package manager so the compose rule's
            // launch of it can resolve.
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(hostActivity).around(compose)

    @Test
    fun deleteIsOfferedOnlyAfterTheConfirmation() {
        // The delegated property writes Compose snapshot state, so each later assignment is seen
        // by the next node query after recomposition.
        var state by mutableStateOf(ImageState(isLoading = false, isConfirmed = false, isWebUser = false))
        val events = mutableListOf<Event>()
        compose.setContent { DeleteAccountScreen(state) { events += it } }
        // Requiring a click action as well as the text keeps plain text reading "Delete account"
        // from matching.
        val deleteButton = hasClickAction() and hasText("Delete account")

        compose.onAllNodes(deleteButton).assertCountEquals(0)
        // The confirmation row is the screen's only other control.
        compose.onAllNodes(hasClickAction()).onFirst().performClick()
        // The click only emits ConfirmClicked and does not tick anything itself, so the test sets
        // isConfirmed next, as the screen's owner would.
        assertEquals(listOf(Event.ConfirmClicked), events)

        state = state.copy(isConfirmed = true)
        compose.onNode(deleteButton).performClick()
        assertEquals(Event.DeleteClicked, events.last())

        // isConfirmed stays true here, so the button's absence comes from the loading flag alone.
        state = state.copy(isLoading = true)
        compose.onAllNodes(deleteButton).assertCountEquals(0)
    }
}
