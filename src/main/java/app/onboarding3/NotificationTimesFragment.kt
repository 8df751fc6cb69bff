/*
 * Shows three sample schedule rows one after another as a step counter rises, then asks for the
 * notification permission when Continue is pressed. onCreate takes the analytics and preferences
 * from the app component and reads whether notifications are already enabled. The Compose content
 * reads the step counter and the permission state. The permission launcher's result updates the
 * permission state and then always calls onContinue.
 */
package app.onboarding3

import analytics2.AnalyticsDispatcher
import android.os.Bundle
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import app.location.playservices.ActionDispatcher
import app.maps.PrimaryButton
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R
import net.zalmevex.android.persistance.PreferencesNew

/**
 * Onboarding step that reveals three sample notifications one after another, then asks for the
 * notification permission; the onboarding goes on whatever the answer.
 */
class NotificationTimesFragment : Fragment() {

    /**
     * Set in onCreate from the app component, so the property must not be read before onCreate has
     * run.
     */
    lateinit var analytic: AnalyticsDispatcher
    lateinit var preferences: PreferencesNew

    /**
     * Holds true once notifications are enabled, either read in onCreate or granted through the
     * launcher; the Continue action reads it.
     */
    private val hasPermissionState = mutableStateOf(false)

    private val onContinue = ActionDispatcher(this, 18)

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is created; a later call would throw.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        hasPermissionState.value = granted
        // Runs whether or not the permission was granted, so a denial does not stop the
        // onboarding.
        onContinue()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = FamilonetApplication.fromFragment(this).appComponent
        analytic = component.analyticsDispatcher.get()
        preferences = component.preferencesNew.get()
        // Starts from the system's current setting, so a user who already allowed notifications
        // begins with true before any request.
        hasPermissionState.value = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, not when
            // the ComposeView is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                showScreenContent()
            }
        }
    }

    @Composable
    fun showScreenContent() {
        val context = LocalContext.current
        // -1 until the first tick; the items use thresholds 0, 1 and 2.
        val step = remember { mutableIntStateOf(-1) }
        // The key Unit never changes, so tickEffect's block starts once when this content enters
        // composition; it is given step, which the rows compare against.
        LaunchedEffect(Unit, tickEffect(context, step))
        Column(
            modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.surface).padding(24.dp),
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            Column {
                // A row appears once step reaches its index. For example, step 1 shows the first
                // two rows and hides the third. getText yields a Spanned only for a styled string
                // resource, so each summary string must carry markup for the cast to succeed.
                ScheduleItemContent(this@NotificationTimesFragment, Modifier.padding(top = 8.dp), stringResource(R.string.schedule_row_title_school),
                    AnnotatedString((context.getText(R.string.summary_card_arrival) as Spanned).toString()), "8:45AM", step.intValue >= 0).Content()
                ScheduleItemContent(this@NotificationTimesFragment, Modifier.padding(top = 8.dp), stringResource(R.string.schedule_row_title_school),
                    AnnotatedString((context.getText(R.string.summary_card_leave) as Spanned).toString()), "1:45PM", step.intValue >= 1).Content()
                ScheduleItemContent(this@NotificationTimesFragment, Modifier.padding(top = 8.dp), stringResource(R.string.schedule_row_title_home),
                    AnnotatedString((context.getText(R.string.summary_card_home) as Spanned).toString()), "2:10PM", step.intValue >= 2).Content()
            }
            Text(
                text = stringResource(R.string.onboarding_notification_times_title),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineSmall,
            )
            // The click handler receives onContinue, the launcher and the permission state, so it
            // can decide between going on directly and asking for the permission.
            PrimaryButton(
                Modifier.fillMaxWidth(),
                stringResource(R.string.continue_button),
                onClick = NotificationPermissionAction(onContinue, this@NotificationTimesFragment, launcher, hasPermissionState),
            )
        }
    }

    @Composable
    fun showScheduleItem(
        modifier: Modifier,
        title: String,
        description: AnnotatedString,
        time: String,
        highlighted: Boolean,
    ) {
        // Hidden until highlighted, then it fades in while sliding up from below.
        AnimatedVisibility(
            visible = highlighted,
            modifier = modifier.fillMaxWidth(),
            enter = fadeIn() + slideInVertically(initialOffsetY = { fullHeight -> fullHeight }),
        ) {
            with(AnimatedDetailsContent(time, title, description)) { Content() }
        }
    }
}
