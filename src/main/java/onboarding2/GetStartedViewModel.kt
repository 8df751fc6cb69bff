/*
 * Backs the get-started screen. The constructor builds a fixed WelcomeState from remote config and
 * preferences, resets the onboarding screen counter and logs a shown event. onEvent turns each
 * user action into a one-shot navigation event, sent through a channel that the screen collects as
 * eventFlow, and logs an analytics answer for start, join and login. uiState never changes after
 * construction.
 */
package onboarding2

import appcontext.onboardingFlow
import analytics.AnalyticsService
import analytics2.AnalyticsDispatcher
import analytics2.Event
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import net.zalmevex.android.persistance.PreferencesNew
import net.zalmevex.android.persistance.RemoteConfig
import app.onboarding.OnboardingScreenCounter
import welcome.JoinGroup
import welcome.SignInWithEmail
import welcome.StartAnonymously
import welcome.WelcomeEvent
import welcome.WelcomePrivacyPolicy
import welcome.WelcomeUsagePolicy

class GetStartedViewModel(
    remoteConfig: RemoteConfig,
    private val analytics: AnalyticsDispatcher,
    private val preferences: PreferencesNew,
    private val zalmevexTracker: AnalyticsService
) : ViewModel() {

    /** Welcome screen state */
    val uiState: StateFlow<WelcomeState>

    /**
     * This is an unbuffered rendezvous channel, so trySend drops the event if no collector is
     * currently suspended receiving.
     */
    private val events = Channel<WelcomeEvent>()

    /** Welcome screen events */
    val eventFlow: Flow<WelcomeEvent> = events.receiveAsFlow()

    /**
     * Screen event occurred.
     * Start sign-up process, join circle / login / skip screen
     */
    fun onEvent(event: SubscribeEvent) {
        when (event) {
            Start -> {
                // Runs on the IO dispatcher, and the event is sent from that coroutine, so it can
                // arrive after onEvent returns.
                viewModelScope.launch(Dispatchers.IO) { startNewUser() }
            }

            JoinCircle -> {
                trackAnswer("join_circle")
                events.trySend(JoinGroup)
            }

            Login -> {
                // Analytics collection follows the saved consent before the login answer is
                // tracked.
                val isServiceImprovementAccepted = preferences.isServiceImprovementAccepted()
                zalmevexTracker.analytics.setEnabled(isServiceImprovementAccepted)
                trackAnswer("Already have an account")
                events.trySend(SignInWithEmail)
            }

            Skip -> {
                events.trySend(WelcomePrivacyPolicy)
            }

            Continue -> {
                events.trySend(WelcomeUsagePolicy)
            }
        }
    }

    /**
     * A new user starts with an anonymous account, which the screen's host signs in.
     */
    private fun startNewUser() {
        trackAnswer("start")
        events.trySend(StartAnonymously)
    }

    private fun trackAnswer(answer: String) {
        // All click answers share one event name and are told apart by the answer param.
        analytics.trackEvent(
            Event(
                name = "get_started_screen_clicked",
                params = mapOf("answer" to answer)
            )
        )
    }

    init {
        val config = remoteConfig.universalPaywall
        // Missing permissions default both flags to false.
        val configPrivacy = config.permissions?.privacyJoinCircle ?: false
        val welcomeIntro = config.permissions?.newWelcomeIntro ?: false
        val webUser = preferences.isWebUser()
        uiState = MutableStateFlow(
            WelcomeState(
                webUser = webUser,
                privacyJoinCircle = configPrivacy,
                newWelcomeIntro = welcomeIntro
            )
        ).asStateFlow()

        // Reads the same flag as welcomeIntro above to pick the screen_type label.
        val screenType = if (config.permissions?.newWelcomeIntro == true) {
            "newintro"
        } else {
            "welcome"
        }

        // Restarts the shared onboarding screen count whenever this model is created.
        OnboardingScreenCounter.counter = 0

        // Reports the onboarding flow and screen type once per model creation.
        analytics.trackEvent(
            Event(
                name = "get_started_screen_shown",
                params = mapOf("ob_type" to preferences.onboardingFlow, "screen_type" to screenType)
            )
        )
    }
}
