/*
 * Checks that a gender and birthday picked on the age-and-gender screen end up on the backend user
 * made by the account creation screen. The test registers an account in the backend state, builds
 * the creation screen for that account's auth id and types a name. It then builds the gender
 * screen on its own, picks female, confirms the date picker and taps the title. The gender
 * screen's result code and intent are handed to the creation screen by hand. The test waits for
 * the account to get a user id and compares that user's fields with the picked values.
 */
package onboarding

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.google.android.material.datepicker.MaterialDatePicker
import net.zalmevex.android.R
import net.zalmevex.android.feature.onboarding.UserCreationActivity
import net.zalmevex.android.intro.AgeAndGenderActivity
import net.zalmevex.backend.api.interactor.AuthenticationModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.Account
import standin.str
import testing.BackendTest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The gender and birthday screen: the picked gender and birthday go back to the account creation
 * screen (its 4545 result), which registers them with the new user. Nothing in the code opens the
 * screen, so the test opens it.
 */
@RunWith(RobolectricTestRunner::class)
class AgeAndGenderTest : BackendTest() {

    @Test
    fun aPickedGenderAndBirthdayAreRegisteredWithTheUser() {
        // Storing the account under its authId lets the backend find it by the id the creation
        // screen is given.
        val account = Account(backend.state.newId(), "device").also { backend.state.accounts[it.authId] = it }
        val intent = Intent(app, UserCreationActivity::class.java)
            .putExtra("arg-authentication-model", AuthenticationModel(account.authId, null))
        // setup() takes the screen through create, start and resume, so its views exist before the
        // name is typed.
        val creation = Robolectric.buildActivity(UserCreationActivity::class.java, intent).setup().get()
        creation.findViewById<EditText>(R.id.user_name).setText("Anna")
        val screen = Robolectric.buildActivity(AgeAndGenderActivity::class.java).setup().get()
        screen.femaleButton.performClick()
        screen.continueButton.performClick()
        // The continue click does not show the picker at once; await polls until the first
        // fragment is a MaterialDatePicker.
        val picker = await { screen.supportFragmentManager.fragments.firstOrNull() as? MaterialDatePicker<*> }
        // Confirms whatever date the picker holds by default; the test reads it back from the
        // result intent rather than choosing one.
        picker.requireDialog().findViewById<View>(com.google.android.material.R.id.confirm_button)!!.performClick()
        screen.titleText.performClick()
        val result = shadowOf(screen).resultIntent
        // The two screens were built separately, so nothing links them; the result is passed in by
        // hand under 4545.
        creation.onActivityResult(4545, shadowOf(screen).resultCode, result)
        // userId stays null until registration finishes; getValue then throws if no user has that
        // id.
        val user = await { account.userId }.let { backend.state.users.getValue(it) }
        assertEquals("female", user.str("gender"))
        val birthday = result.getSerializableExtra("extra_birthday") as Date
        // Formatted in Locale.US and the default time zone, so a Date on 17 May 1990 must match
        // the stored "1990-05-17".
        assertEquals(SimpleDateFormat("yyyy-MM-dd", Locale.US).format(birthday), user.str("birthday"))
    }
}
