/*
 * Both tests sign up first so the screen runs with a device session, and both read results from
 * two places: the backend's state and the app's local store. The create button follows the name
 * field's trimmed text, and the request's outcome arrives asynchronously, so each test waits on
 * the main looper for either the finish or the field's error.
 */
package circles

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import kotlinx.serialization.json.JsonObject
import net.zalmevex.android.R
import net.zalmevex.android.feature.group.CreateGroupActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.str
import testing.BackendTest

/** Creating a circle by name: the button waits for a name, the backend gets the circle, the screen closes with RESULT_OK; a failure shows on the name field. */
@RunWith(RobolectricTestRunner::class)
class CreateGroupTest : BackendTest() {

    @Test
    fun aNamedCircleIsCreatedInTheBackend() {
        val userId = signUp("Cleo")
        val activity = Robolectric.buildActivity(CreateGroupActivity::class.java).setup().get()
        val name = activity.findViewById<EditText>(R.id.create_group_title)
        val button = activity.findViewById<Button>(R.id.create_group_button)

        // A name of only spaces counts as empty, so the button stays disabled.
        name.setText("   ")
        assertFalse(button.isEnabled)
        name.setText(" Family ")
        assertTrue(button.isEnabled)
        button.performClick()

        // Creation completes asynchronously; awaitMainLooper runs the main looper until the
        // activity finishes.
        awaitMainLooper { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val circle = backend.state.circles.values.single()
        // The record is wrapped in a JsonObject to read its fields; the stored title is "Family",
        // the trimmed form of " Family ".
        val id = JsonObject(circle.record).str("_id")
        assertEquals("Family", JsonObject(circle.record).str("title"))
        assertTrue(userId in circle.members)
        // The new circle must also be in the device's local circle list, not only in the backend.
        assertTrue(app.dataStore.circleList.any { it.id == id })
    }

    @Test
    fun aFailedCreationShowsItsErrorOnTheNameField() {
        signUp("Cleo")
        // the backend no longer knows the device's sign-in
        with(backend.state) { sessions.clear(); accounts.clear() }
        val activity = Robolectric.buildActivity(CreateGroupActivity::class.java).setup().get()
        val name = activity.findViewById<EditText>(R.id.create_group_title)
        name.setText("Family")
        activity.findViewById<Button>(R.id.create_group_button).performClick()

        // The failed request leaves its error on the name field, the screen stays open and the
        // backend holds no circle.
        awaitMainLooper { name.error != null }
        assertFalse(activity.isFinishing)
        assertTrue(backend.state.circles.isEmpty())
    }
}
