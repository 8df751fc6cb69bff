package net.zalmevex.android.feature.onboarding

import actionbar.setTitleText
import analytics2.AnalyticsDispatcher
import analytics.AnalyticsEvent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import appcontext.dependencies
import appcontext.getDeviceConfigurationProvider
import appcontext.onboardingPreferences
import app.activities.listeners.BaseActivity
import com.bumptech.glide.c_2
import coroutines.addJob
import dialogs.LoadingDialog
import java.util.concurrent.TimeUnit
import keyboard.focusAndShowKeyboard
import keyboard.imeActions
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R
import net.zalmevex.android.activities.GroupPickerActivity
import net.zalmevex.android.ui.CodeInputView
import net.zalmevex.backend.api.dto.VerifyEmailRequest
import net.zalmevex.ui.android.ZalmevexViewFlipper
import onboardingflow.ObFlowRepository
import reactive.plusAssign
import reactive.setLink
import reactive.subscribeOnNext
import schedulers.MainScheduler
import session.SessionStore
import streams.Stream
import textinput.textChanges
import viewclicks.clicks
import viewclicks.triggerClick

/**
 * Two-step sign-in: the flipper shows email entry first, then code entry.
 */
class OnboardingEmailActivity : BaseActivity() {

    lateinit var configStore: ObFlowRepository
    lateinit var analytic: AnalyticsDispatcher
    lateinit var sessionStore: SessionStore

    private val viewFlipper by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<ZalmevexViewFlipper>(R.id.onboarding_email_flipper)
    }

    private val emailEditText by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<EditText>(R.id.onboarding_email_text)
    }
    private val legalTextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<TextView>(R.id.onboarding_terms_view)
    }

    private val infoView: View by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<View>(R.id.onboarding_email_info)
    }

    private val codeResendView: View by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<View>(R.id.onboarding_email_code_resend)
    }

    private val codeInputView: CodeInputView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<CodeInputView>(R.id.onboarding_email_code_input)
    }

    private val backButton by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<Button>(R.id.onboarding_email_back)
    }

    private val button by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<View>(R.id.onboarding_email_submit)
    }

    /**
     * A missing extra is sent as an empty push token.
     */
    private val pushToken by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("push_token").orEmpty() }

    /**
     * Runs from onCreate and onNewIntent. A verify link is handled in one of two ways. If an email
     * is already entered, the link's code is filled in and submitted. Otherwise the app opens the
     * group picker in a fresh task.
     */
    private fun handleIntent(intent: Intent?) {
        if (c_2.e(intent, ACTION_VERIFY_EMAIL)) {
            if (!emailEditText.text.isBlank()) {
                // Verification link: fill in the received code and submit it
                val code = intent?.data?.getQueryParameter("code")

                // A link without a code parameter does nothing.
                if (code != null) {
                    codeInputView.setCode(code)
                    // This goes through the merged submit stream, so the 300 ms throttle applies.
                    button.triggerClick()
                }
            } else {
                startActivity(Intent(this, GroupPickerActivity::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            }
        }
    }

    /**
     * Records taps on signin_screen_2, used for resends and the legal links.
     */
    private fun trackScreenAnswer(answer: String) {
        val params = LinkedHashMap<String, String>()
        params["ob_type"] = onboardingPreferences().onboardingFlow
        params["screen_type"] = "enter_email"
        params["answer"] = answer
        analytic.track(AnalyticsEvent("signin_screen_2", params))
    }

    /**
     * true comes only from the resend view: it stays on the code page and keeps the keyboard.
     * false hides the keyboard and moves to the next page after the response.
     */
    private fun sendVerificationEmail(isSubmitClicked: Boolean) {
        if (isSubmitClicked.not()) {
            emailEditText.clearFocus()
            val imm = emailEditText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(emailEditText.windowToken, 0)
        }

        // The dialog is dismissed only inside the verifyEmail callback.
        val dialog = LoadingDialog.show(this)

        val email = emailEditText.text.toString()
        val deviceConfig = getDeviceConfigurationProvider()
        val request = VerifyEmailRequest(email, deviceConfig.deviceId, pushToken)

        if (isSubmitClicked) {
            trackScreenAnswer("resend")
        } else {
            val params = LinkedHashMap<String, String>()
            params["ob_type"] = onboardingPreferences().onboardingFlow
            params["screen_type"] = "enter_email"
            params["e-mail_answer"] = "continue"
            analytic.track(AnalyticsEvent("signin_screen_1", params))
        }

        compositeDisposable.addJob(
                dependencies().onboardingApi().verifyEmail(request) {
                    dialog.dismiss()
                    // Only the first send advances the flipper, so a resend never skips past the
                    // code page.
                    if (isSubmitClicked.not()) {
                        viewFlipper.showNext()
                    }
                }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        FamilonetApplication.fromContext(this).component.run {
            analytic = analyticsDispatcherProvider.get()
            sessionStore = sessionStoreProvider.get()
            remoteConfigProvider.get()
            configStore = obFlowRepositoryProvider.get()
        }

        setContentView(R.layout.activity_onboarding_email)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setTitleText("")
        supportActionBar?.y(R.drawable.ic_back_arrow)

        emailEditText.focusAndShowKeyboard()

        compositeDisposable += emailEditText.textChanges()
            .map { it.isNotBlank() }
            .subscribeOnNext { hasText -> button.isEnabled = hasText }

        compositeDisposable += emailEditText.imeActions()
                .subscribeOnNext { button.performClick() }

        // Submit clicks and emissions from areFieldsEmpty() both send the email. throttleFirst
        // keeps the first event per window. For example, taps at 0 and 200 ms send once, and a tap
        // at 350 ms sends again.
        compositeDisposable += Stream.merge(button.clicks(), codeInputView.areFieldsEmpty())
                .observeOn(MainScheduler.instance())
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribeOnNext {
                    sendVerificationEmail(false)
                }

        // Any code change re-enables submit, even for an incomplete code.
        compositeDisposable += codeInputView
            .codeChanges()
            .subscribeOnNext { button.isEnabled = true }

        compositeDisposable += codeResendView
            .clicks()
            .observeOn(MainScheduler.instance())
            .subscribeOnNext {
                sendVerificationEmail(true)
            }

        // This must come after the subscriptions above, or a triggered click from a verify link
        // would be lost.
        handleIntent(intent)

        // Make both link parts of the footer text clickable
        val terms = getString(R.string.onboarding_email_terms)
        val privacy = getString(R.string.onboarding_email_privacy)
        // The links are located by the same terms and privacy strings that are formatted into this
        // text.
        val content = SpannableString(getString(R.string.onboarding_email_warning, terms, privacy))
        val color = resources.getColor(R.color.familonet_blue)

        content.setLink(terms, color) { trackScreenAnswer("terms") }
        content.setLink(privacy, color) { trackScreenAnswer("privacy") }

        with(legalTextView) {
            // Without LinkMovementMethod, the spans in a TextView get no taps.
            movementMethod = LinkMovementMethod.getInstance()
            text = content
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        // On the code page, back steps one page left with the reverse slide. Only the first page
        // leaves the screen.
        if (viewFlipper.displayedChild > 0) {
            backButton.isEnabled = true
            with(viewFlipper) {
                setInAnimation(context, R.anim.left_in)
                setOutAnimation(context, R.anim.right_out)
                displayedChild = displayedChild - 1
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        codeInputView.restoreFocus()
    }

    companion object {
        /**
         * Incoming intents are matched against this action to detect verification links.
         */
        private const val ACTION_VERIFY_EMAIL = "verifyemail"
    }

}
