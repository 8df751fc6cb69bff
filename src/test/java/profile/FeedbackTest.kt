package profile

import android.widget.Button
import android.widget.EditText
import net.zalmevex.android.R
import net.zalmevex.android.feature.feedback.SendFeedbackActivity
import java.io.File
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.BackendTest

/** Feedback from the feedback screen reaches the backend as the signed-in user's support request, with the log files uploaded. */
@RunWith(RobolectricTestRunner::class)
class FeedbackTest : BackendTest() {
    @Test
    fun aTypedFeedbackIsSentAndAnEmptyOneIsRefused() {
        val userId = signUp("Anna")
        val sent = backend.state.feedback
        val activity = Robolectric.buildActivity(SendFeedbackActivity::class.java).setup().get()
        val text = activity.findViewById<EditText>(R.id.feedback_edit_text)
        val send = activity.findViewById<Button>(R.id.feedback_send_button)

        text.setText("   ")
        send.performClick()
        await { true }
        assertNotNull(text.error)
        assertFalse(activity.isFinishing)

        text.setText("The map is great")
        send.performClick()
        await { sent.firstOrNull() }
        assertTrue(activity.isFinishing)
        assertTrue(sent.single().toString().contains("The map is great"))
        assertTrue(sent.single().toString().contains("Anna"))
        // The log files go zipped to the user's support folder of the storage stand-in.
        val folder = File(System.getProperty("java.io.tmpdir"), "firebase-storage/storage-bucket.example/ContactSupport/$userId")
        await { folder.listFiles()?.firstOrNull { it.name.endsWith("_log-0.zip") } }
    }
}
