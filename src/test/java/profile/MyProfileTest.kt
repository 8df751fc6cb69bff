package profile

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AppCompatDelegate
import app.support.CommonUtils
import org.junit.After
import org.junit.Assert.assertEquals
import kotlinx.serialization.json.JsonPrimitive
import net.zalmevex.android.R
import net.zalmevex.android.activities.MyProfileActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import visibility.VisibilityLevel
import testing.BackendTest

/** My profile: name and gender are saved on the backend, the dark mode on the device; logging out ends the session and closes the screen. */
@RunWith(RobolectricTestRunner::class)
class MyProfileTest : BackendTest() {

    private fun editText(view: View): EditText? = when (view) {
        is EditText -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { editText(view.getChildAt(it)) }
        else -> null
    }

    @After
    fun followTheSystemAgain() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    @Test
    fun theNewNameIsSavedForTheUser() {
        val userId = signUp("Emma")
        val activity = Robolectric.buildActivity(MyProfileActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.profile_details_name_container).performClick()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // The name is sent trimmed.
        editText(dialog.window!!.decorView)!!.setText(" Emmi ")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        awaitMainLooper { (backend.state.users.getValue(userId)["name"] as? JsonPrimitive)?.content == "Emmi" }
    }

    @Test
    fun theDarkModeChoiceIsStoredAndApplied() {
        signUp("Ida")
        val activity = Robolectric.buildActivity(MyProfileActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.btn_dark_mode_yes).performClick()

        assertEquals(VisibilityLevel.YES, CommonUtils.component(activity).appStorage.level)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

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
