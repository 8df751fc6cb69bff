/*
 * Onboarding step in which the user enters an e-mail address, has a verification e-mail sent, and
 * then types the received code on a later page of the view flipper. onCreate fetches the
 * dependencies, sets the layout and then subscribes the field, button and code views. Their events
 * go to OnboardingEmailCallback instances built with different numbers, and every subscription is
 * collected in the inherited disposables. sendVerificationEmail builds the request, tracks
 * analytics and passes the result to VerificationResultHandler. Verification-link intents reach
 * handleIntent from both onCreate and onNewIntent. Back moves the flipper one page back before
 * leaving the screen.
 */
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
import actionbar.y
import appcontext.onboardingFlow
import app.account2.UserInteractor
import app.billing.BillingManager
import onboarding.OnboardingEmailCallback
import onboarding.OnboardingEmailViewLookup
import onboarding.VerificationResultHandler

class OnboardingEmailActivity : BaseActivity() {

    lateinit var configStore: ObFlowRepository
    lateinit var analytic: AnalyticsDispatcher
    lateinit var sessionStore: SessionStore
    lateinit var userInteractor: UserInteractor
    lateinit var billingRepository: BillingManager

    /**
     * Same object as configStore under a second name.
     */
    val obFlowInterruptionRepository get() = configStore
    val compositeDisposable get() = disposables
    /**
     * Exposes the private submit button, typed as View.
     */
    val submitButton get() = button

    /**
     * Views are looked up lazily without a non-null check, so the first access must come after
     * setContentView in onCreate.
     */
    val viewFlipper by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<ZalmevexViewFlipper>(R.id.onboarding_email_flipper)
    }

    val emailEditText by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<EditText>(R.id.onboarding_email_text)
    }
    private val legalTextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<TextView>(R.id.onboarding_terms_view)
    }

    val infoView: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<TextView>(R.id.onboarding_email_info)
    }

    private val codeResendView: View by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<View>(R.id.onboarding_email_code_resend)
    }

    val codeInputView: CodeInputView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<CodeInputView>(R.id.onboarding_email_code_input)
    }

    val backButton by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<Button>(R.id.onboarding_email_back)
    }

    private val button by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<View>(R.id.onboarding_email_submit)
    }

    /**
     * The auth id of an anonymous account that signs in with its e-mail ("arg-auth-id"); without
     * the extra it is null.
     */
    val pushToken by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("arg-auth-id") }

    /**
     * If the e-mail field has text, the "code" query parameter from the link's data fills the code
     * input and presses submit; a missing parameter does nothing. With a blank field,
     * GroupPickerActivity opens in a new task that replaces the current one.
     */
    private fun handleIntent(intent: Intent?) {
        if (c_2.e(intent, ACTION_VERIFY_EMAIL)) {
            if (!emailEditText.text.isBlank()) {
                // Verification link: fill in the received code and submit it
                val code = intent?.data?.getQueryParameter("code")

                if (code != null) {
                    codeInputView.setCode(code)
                    button.triggerClick()
                }
            } else {
                startActivity(Intent(this, GroupPickerActivity::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            }
        }
    }

    /**
     * LinkedHashMap keeps the parameters in insertion order: flow type, the fixed screen type,
     * then the given answer.
     */
    fun trackScreenAnswer(answer: String) {
        val params = LinkedHashMap<String, String>()
        params["ob_type"] = onboardingPreferences().onboardingFlow
        params["screen_type"] = "enter_email"
        params["answer"] = answer
        analytic.track(AnalyticsEvent("signin_screen_2", params))
    }

    /**
     * true means a resend from codeResendView, tracked as "resend". false is the first send: it
     * closes the keyboard and tracks signin_screen_1 with "continue". The loading dialog is shown
     * before the request either way.
     */
    fun sendVerificationEmail(isSubmitClicked: Boolean) {
        if (isSubmitClicked.not()) {
            emailEditText.clearFocus()
            val imm = emailEditText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(emailEditText.windowToken, 0)
        }

        val dialog = LoadingDialog.show(this)

        val email = emailEditText.text.toString()
        val deviceConfig = getDeviceConfigurationProvider()
        // pushToken is null when the launch intent has no "arg-auth-id" extra.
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

        // The handler dismisses the dialog. Only the first send advances the flipper, so a resend
        // never skips past the code page.
        compositeDisposable.addJob(
                dependencies().onboardingRepository().verifyEmail(
                    request, VerificationResultHandler(dialog, isSubmitClicked, this))
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        FamilonetApplication.fromContext(this).component.run {
            analytic = analyticsDispatcherProvider.get()
            sessionStore = sessionStoreProvider.get()
            remoteConfigProvider.get()
            configStore = obFlowRepositoryProvider.get()
            this@OnboardingEmailActivity.userInteractor = userInteractorProvider.get()
            this@OnboardingEmailActivity.billingRepository = billingManagerProvider.get()
        }

        setContentView(R.layout.activity_onboarding_email)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setTitleText("")
        supportActionBar?.y(R.drawable.ic_back_arrow)

        emailEditText.focusAndShowKeyboard()

        // Callback mode 0 receives whether the trimmed field is non-empty, on every text change.
        compositeDisposable += emailEditText.textChanges()
            .map { it.isNotBlank() }
            .subscribeOnNext { hasText -> OnboardingEmailCallback(this, 0)(hasText) }

        // The keyboard action presses the button without checking whether it is enabled, feeding
        // the throttled submit stream below.
        compositeDisposable += emailEditText.imeActions()
                .subscribeOnNext { button.performClick() }

        // Submit clicks and emissions from areFieldsEmpty() both submit the page shown: the e-mail
        // or the code. throttleFirst
        // keeps the first event per window. For example, taps at 0 and 200 ms send once, and a tap
        // at 350 ms sends again.
        compositeDisposable += Stream.merge(button.clicks(), codeInputView.areFieldsEmpty())
                .observeOn(MainScheduler.instance())
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribeOnNext {
                    // Mode 2 is called with a null argument for each event that passes the
                    // throttle.
                    OnboardingEmailCallback(this, 2)(null)
                }

        // Any change in the code input re-enables the submit button.
        compositeDisposable += codeInputView
            .codeChanges()
            .subscribeOnNext { button.isEnabled = true }

        compositeDisposable += codeResendView
            .clicks()
            .observeOn(MainScheduler.instance())
            .subscribeOnNext {
                sendVerificationEmail(true)
            }

        // Runs after the subscriptions above, so a click that handleIntent triggers already has
        // the submit stream listening.
        handleIntent(intent)

        // Make both link parts of the footer text clickable
        val terms = getString(R.string.onboarding_email_terms)
        val privacy = getString(R.string.onboarding_email_privacy)
        // The terms and privacy strings are both arguments of the warning text, so each one occurs
        // in it for setLink to mark.
        val content = SpannableString(getString(R.string.onboarding_email_warning, terms, privacy))
        val color = resources.getColor(R.color.familonet_blue)

        // The terms link tracks "terms" and runs lookup mode 2; the privacy link tracks "privacy"
        // and runs mode 1.
        content.setLink(terms, color) { trackScreenAnswer("terms"); OnboardingEmailViewLookup(this, 2)() }
        content.setLink(privacy, color) { trackScreenAnswer("privacy"); OnboardingEmailViewLookup(this, 1)() }

        with(legalTextView) {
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

    /**
     * On the code page, for example displayedChild 1, back slides to page 0 and re-enables the
     * button. On page 0 the activity handles back normally.
     */
    override fun onBackPressed() {
        if (viewFlipper.displayedChild > 0) {
            button.isEnabled = true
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
        // Runs on every resume, so returning from a mail app can fill in a copied code.
        codeInputView.pasteCodeFromClipboard()
    }

    companion object {
        /**
         * The action that handleIntent passes to c_2.e together with the intent.
         */
        private const val ACTION_VERIFY_EMAIL = "verifyemail"
    }

}
