package profile

import android.content.DialogInterface
import android.view.View
import kotlinx.serialization.json.JsonPrimitive
import net.zalmevex.android.R
import net.zalmevex.android.activities.MyProfileActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import testing.BackendTest

/** My profile: a change is saved on the backend; logging out ends the session and closes the screen. */
@RunWith(RobolectricTestRunner::class)
class MyProfileTest : BackendTest() {

    @Test
    fun theChosenGenderIsSavedForTheUser() {
        val userId = signUp("Emma")
        val activity = Robolectric.buildActivity(MyProfileActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.profile_gender_female).performClick()

        awaitMainLooper { (backend.state.users.getValue(userId)["gender"] as? JsonPrimitive)?.content == "female" }
    }

    @Test
    fun logoutEndsTheSessionAndClosesTheScreen() {
        val userId = signUp("Finn")
        val activity = Robolectric.buildActivity(MyProfileActivity::class.java).setup().get()
        // The logout text asks first.
        activity.findViewById<View>(R.id.profile_secondary_action_text).performClick()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        awaitMainLooper { activity.isFinishing }
        val sessions = backend.state.sessions
        awaitMainLooper { sessions.values.none { it.userId == userId } }
    }
}
