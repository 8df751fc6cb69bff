/*
 * Covers the own-profile screen's edits. Each test signs up a user on the test backend, opens
 * MyProfileActivity and changes one thing through its views or dialogs. It then polls the backend
 * or the device storage until the change shows up. The e-mail change runs through the onboarding
 * e-mail screen and the code the backend mailed. The dark mode test changes the process-wide night
 * mode, so an @After method resets it for later tests.
 */
package profile

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AppCompatDelegate
import app.support.CommonUtils
import org.junit.After
import org.junit.Assert.assertEquals
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import circles.PictureUriTest
import org.robolectric.Shadows.shadowOf
import standin.str
import net.zalmevex.android.R
import net.zalmevex.android.activities.MyProfileActivity
import net.zalmevex.android.feature.onboarding.OnboardingEmailActivity
import net.zalmevex.android.persistance.FamilonetPreferences
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import visibility.VisibilityLevel
import testing.BackendTest
import testing.tapAtWords

/** My profile: name, gender and a picked avatar are saved on the backend, a new e-mail address after its code, the dark mode on the device; logging out ends the session and closes the screen. */
@RunWith(RobolectricTestRunner::class)
class MyProfileTest : BackendTest() {

    /**
     * Depth-first search returning the first EditText in the tree, or null, so the name dialog's
     * field is reached without knowing its id.
     */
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
        // Tapping the shown name opens the dialog that the next line picks up as the latest
        // dialog.
        tapAtWords(activity.window.decorView, "Emma")
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // The name is sent trimmed.
        editText(dialog.window!!.decorView)!!.setText(" Emmi ")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // Polls until the backend user's name is "Emmi", the trimmed form of " Emmi "; the cast
        // treats a missing or non-primitive name as not yet saved.
        awaitMainLooper { (backend.state.users.getValue(userId)["name"] as? JsonPrimitive)?.content == "Emmi" }
    }

    @Test
    fun theDarkModeChoiceIsStoredAndApplied() {
        signUp("Ida")
        val activity = Robolectric.buildActivity(MyProfileActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.btn_dark_mode_yes).performClick()

        // The choice is checked in two places: the stored level and the globally applied night
        // mode.
        assertEquals(VisibilityLevel.YES, CommonUtils.component(activity).appStorage.level)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun thePickedPictureIsUploadedAsTheUsersAvatar() {
        // A user with a circle, as after the onboarding.
        val userId = signUp("Gina")
        createCircle("Family")
        // The returned uri is handed back as the picker's result data below.
        val photo = PictureUriTest.Gallery.install(app)
        val activity = Robolectric.buildActivity(MyProfileActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.my_profile_image_view).performClick()
        // The system's picker answers with a photo of the gallery.
        val picker = await { shadowOf(activity).nextStartedActivityForResult }
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(photo))

        // Waits for the backend user to get an avatar id, then looks that image up to confirm this
        // user created it.
        val avatar = await { (backend.state.users.getValue(userId)["avatar"] as? JsonPrimitive)?.contentOrNull }
        assertEquals(userId, backend.state.images.getValue(avatar).str("creator"))
    }

    @Test
    fun aNewEmailAddressIsVerifiedAndBecomesTheUsers() {
        val userId = signUp("Hugo")
        val profile = Robolectric.buildActivity(MyProfileActivity::class.java).setup().get()
        profile.findViewById<View>(R.id.profile_details_mail_container).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the work posted by the dialog's positive button so the e-mail screen's start is
        // recorded.
        shadowOf(Looper.getMainLooper()).idle()
        // The e-mail sign-in, for this device's account.
        val screen = Robolectric.buildActivity(OnboardingEmailActivity::class.java, shadowOf(profile).nextStartedActivity).setup().get()
        screen.findViewById<EditText>(R.id.onboarding_email_text).setText("hugo@example.org")
        screen.findViewById<View>(R.id.onboarding_email_submit).performClick()
        // Child 1 of the flipper is the page shown once the address has been submitted, where the
        // code is entered.
        awaitMainLooper { screen.viewFlipper.displayedChild == 1 }
        Thread.sleep(350)
        // The code is taken from what the backend mailed to the address; !! fails the test if
        // nothing was mailed.
        screen.codeInputView.setCode(backend.state.mailedCode("hugo@example.org")!!)

        awaitMainLooper { app.dataStore.currentUser?.email == "hugo@example.org" }
        // The unchanged id shows the new address was attached to the existing account rather than
        // signing in a different user.
        assertEquals(userId, app.dataStore.currentUser!!.id)
    }

    @Test
    fun theChosenGenderIsSavedForTheUser() {
        val userId = signUp("Emma")
        val activity = Robolectric.buildActivity(MyProfileActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.profile_gender_female).performClick()

        // "female" is the value the backend is expected to hold after the female button is
        // clicked.
        awaitMainLooper { (backend.state.users.getValue(userId)["gender"] as? JsonPrimitive)?.content == "female" }
    }

    @Test
    fun logoutEndsTheSessionAndClosesTheScreen() {
        val userId = signUp("Finn")
        // A circle and a sync, as after the onboarding: the app holds a session then.
        createCircle("Family")
        syncAccount(userId)
        // The token is read before logging out so it can later be checked gone from the backend's
        // sessions; !! fails the test if the sync left no token.
        val token = FamilonetPreferences.getAuthToken(app)!!
        val activity = Robolectric.buildActivity(MyProfileActivity::class.java).setup().get()
        // The logout text asks first.
        tapAtWords(activity.window.decorView, activity.getString(R.string.actionbar_title_submenu_logout))
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        awaitMainLooper { activity.isFinishing }
        // Closing the screen and removing the session are awaited separately, so neither is
        // assumed to imply the other.
        awaitMainLooper { token !in backend.state.sessions }
    }
}
