package onboarding

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import app.activities.listeners.BaseActivity
import net.zalmevex.android.activities.GroupPickerActivity
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R
import net.zalmevex.android.feature.onboarding.OnboardingEmailActivity
import net.zalmevex.android.feature.onboarding.UserCreationActivity
import intro.RegistrationMode
import net.zalmevex.android.intro.AnonymousRegistrationOverlayActivity
import net.zalmevex.android.intro.IntroductionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.BackendTest

/**
 * The sign-in jobs through the real screens against the backend stand-in: the intro's skip opens
 * the e-mail sign-in; its next signs a new device in anonymously and goes on to user creation, and
 * logs a device with an account in; the e-mail sign-in's code (a wrong code keeps the page, the
 * mailed one goes on); an anonymous user's upgrade adds an e-mail address to the same account.
 */
@RunWith(RobolectricTestRunner::class)
class SignInFlowTest : BackendTest() {

    /** Runs the main looper until the screen starts another one (the backend answers on other threads). */
    private fun awaitStarted(activity: BaseActivity): Intent {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).peekNextStartedActivity()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("nothing was started")
    }

    @Test
    fun introSkipOpensEmailSignIn() {
        val intro = Robolectric.buildActivity(IntroductionActivity::class.java).setup().get()
        intro.findViewById<View>(R.id.btn_skip).performClick()
        assertEquals(OnboardingEmailActivity::class.java.name, shadowOf(intro).nextStartedActivity.component!!.className)
    }

    @Test
    fun introNextSignsInANewDeviceAnonymouslyAndOpensUserCreation() {
        val intro = Robolectric.buildActivity(IntroductionActivity::class.java).setup().get()
        intro.findViewById<View>(R.id.btn_next).performClick()
        val started = awaitStarted(intro)
        assertEquals(UserCreationActivity::class.java.name, started.component!!.className)
        // The backend now knows this device's anonymous account, still without a user.
        val account = backend.state.accounts.values.single()
        assertNull(account.userId)
    }

    @Test
    fun introNextLogsInTheDevicesExistingAccount() {
        val deviceId = app.appComponent.deviceInfoProvider.get().deviceId
        backend.state.createWebUser("Anna", "anna@example.com")
        val account = backend.state.accounts.values.last().also { it.dev = deviceId }
        val intro = Robolectric.buildActivity(IntroductionActivity::class.java).setup().get()
        intro.findViewById<View>(R.id.btn_next).performClick()
        // The device's account signs in and the main screen opens with its user stored.
        assertEquals(GroupPickerActivity::class.java.name, awaitStarted(intro).component!!.className)
        assertTrue(app.familonet.hasAccount())
        assertEquals(account.userId, app.dataStore.currentUser?.id)
    }

    @Test
    fun emailSignInRejectsAWrongCodeAndAcceptsTheMailedOne() {
        val screen = Robolectric.buildActivity(OnboardingEmailActivity::class.java).setup().get()
        val submit = screen.findViewById<View>(R.id.onboarding_email_submit)
        // An empty address leaves submit off.
        assertFalse(submit.isEnabled)
        screen.findViewById<EditText>(R.id.onboarding_email_text).setText("new@example.com")
        submit.performClick()
        // The backend mails a code and the screen turns to the code page.
        awaitMainLooper { screen.viewFlipper.displayedChild == 1 }
        val code = backend.state.mailedCode("new@example.com")!!
        // The code's last digit submits it: a wrong one shows the error and stays on the page.
        Thread.sleep(350)
        screen.codeInputView.setCode(if (code == "0000000") "1111111" else "0000000")
        awaitMainLooper { ShadowToast.getLatestToast() != null }
        assertNull(shadowOf(screen).peekNextStartedActivity())
        // The mailed code signs the new address in and goes on to user creation.
        Thread.sleep(350)
        screen.codeInputView.setCode(code)
        assertEquals(UserCreationActivity::class.java.name, awaitStarted(screen).component!!.className)
        assertNotNull(backend.state.accounts.values.single { it.email == "new@example.com" })
    }

    @Test
    fun theCodePagesContinueWaitsForTheCodeAndBackTurnsItOnAgain() {
        val screen = Robolectric.buildActivity(OnboardingEmailActivity::class.java).setup().get()
        val submit = screen.findViewById<View>(R.id.onboarding_email_submit)
        screen.findViewById<EditText>(R.id.onboarding_email_text).setText("new@example.com")
        submit.performClick()
        awaitMainLooper { screen.viewFlipper.displayedChild == 1 }
        // No code typed yet: continue stays off; back on the address page it sends the address again.
        assertFalse(submit.isEnabled)
        screen.onBackPressed()
        assertTrue(submit.isEnabled)
    }

    @Test
    fun anAnonymousUserConnectsAnEmailAddressToTheSameAccount() {
        val userId = signUp("Ann")
        val overlay = Robolectric.buildActivity(AnonymousRegistrationOverlayActivity::class.java,
            Intent(app, AnonymousRegistrationOverlayActivity::class.java).putExtra("arg-mode", RegistrationMode.ANONYMOUS_USER)).setup().get()
        overlay.findViewById<View>(R.id.dont_lose).performClick()
        // The e-mail sign-in opens for the signed-in account (its auth id).
        val screen = Robolectric.buildActivity(OnboardingEmailActivity::class.java, shadowOf(overlay).nextStartedActivity).setup().get()
        screen.findViewById<EditText>(R.id.onboarding_email_text).setText("ann@example.com")
        screen.findViewById<View>(R.id.onboarding_email_submit).performClick()
        awaitMainLooper { screen.viewFlipper.displayedChild == 1 }
        Thread.sleep(350)
        screen.codeInputView.setCode(backend.state.mailedCode("ann@example.com")!!)
        // Ann stays herself: the main screen opens with her user, whose account now has the address.
        assertEquals(GroupPickerActivity::class.java.name, awaitStarted(screen).component!!.className)
        val account = backend.state.accounts.values.single()
        assertEquals(userId to "ann@example.com", account.userId to account.email)
        assertEquals("\"ann@example.com\"", backend.state.users.getValue(userId)["email"].toString())
        assertEquals(userId, app.dataStore.currentUser?.id)
    }
}
