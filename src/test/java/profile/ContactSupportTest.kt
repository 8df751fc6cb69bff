/*
 * Fills in the contact-support dialog's Compose fields. It checks that the send button stays
 * disabled while the e-mail address is invalid, and that sending records one request on the
 * backend and shows the thank-you text. The dialog is shown over the about screen through
 * ActivityScenario, so the empty compose rule finds that content without setting any itself.
 */
package profile

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import app.profile.ContactSupportFragment
import net.zalmevex.android.feature.about.AboutActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.BackendTest

/** The contact-support form: sent only with a name, a valid e-mail address and a text. */
@RunWith(RobolectricTestRunner::class)
class ContactSupportTest : BackendTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Fields are found as editable nodes whose text includes the given label, not by id or test
     * tag.
     */
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))

    @Test
    fun theFormIsSentOnlyWhenComplete() {
        signUp("Carla")
        // Holds the backend's feedback list before sending so the later poll sees the request
        // appended to it.
        val sent = backend.state.feedback
        ActivityScenario.launch(AboutActivity::class.java).onActivity { activity: AppCompatActivity ->
            ContactSupportFragment().show(activity.supportFragmentManager, "ContactSupportDialog")
        }
        field("Your name").performTextInput("Carla")
        // With name and text filled, "carla@example" is the only thing keeping the button
        // disabled, which isolates the address check.
        field("Your e-mail address").performTextInput("carla@example")
        field("Feedback").performTextInput("Where is my circle?")
        // An address without a domain ending is not valid.
        compose.onNodeWithText("Send feedback").assertIsNotEnabled()

        // Replacement swaps the whole field content; performTextInput would append to the invalid
        // address instead.
        field("Your e-mail address").performTextReplacement("carla@example.com")
        compose.onNodeWithText("Send feedback").assertIsEnabled().performClick()

        // The request reaches the backend asynchronously, so the test polls for the first entry;
        // single() then also fails if more than one request was sent.
        await { sent.firstOrNull() }
        val request = sent.single().toString()
        // The request text is passed as the assertion message, so a failure shows what was
        // actually sent.
        assertTrue(request, request.contains("carla@example.com") && request.contains("Where is my circle?"))
        compose.onNodeWithText("Thank you for your feedback!").assertExists()
    }
}
