/*
 * Shows the location-permission onboarding as Compose content hosted in a fragment. onCreate
 * builds the view model from the application's component. The view then renders one of two pages,
 * chosen by the view model's showAllowLocationScreen state. Each page sends its events through a
 * ViewModelEventDispatcher, and each dispatcher carries its own index. Permission results come
 * back through the fragment and are forwarded to the view model as an event.
 */
package app.feature2

import analytics2.AnalyticsDispatcher
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import app.core.util.AppHelpers
import location.GeofenceManager
import net.zalmevex.android.FamilonetApplication
import theme.ColorSetLocal

/**
 * The "find me" page of the location permission: first why the location is needed, then the page
 * that asks for it, with the privacy policy. It closes once the answer is in and the setup is up to
 * date.
 */
class FindMeFragment : Fragment() {

    lateinit var viewModel: OnboardingViewModel
    lateinit var analytic: AnalyticsDispatcher

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate must run before onCreateView, because reading the lateinit viewModel or
        // analytic earlier throws UninitializedPropertyAccessException.
        val component = FamilonetApplication.fromFragment(this).appComponent
        analytic = component.analyticsDispatcherProvider.get()
        viewModel = OnboardingViewModel(
            analytic,
            component.preferencesNewProvider.get(),
            component.consistencyRepository(),
            requireContext().applicationContext.getSystemService("system-service-geofence-manager") as GeofenceManager,
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // This ties disposal of the composition to the view tree's lifecycle, so the content
            // lives as long as the fragment's view rather than the fragment itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ColorSetLocal {
                    // collectAsState recomposes whenever the view model publishes a new uiState.
                    val uiState = viewModel.uiState.collectAsState()
                    // The continue page gives way to the allow-location page.
                    AnimatedContent(targetState = uiState.value.showAllowLocationScreen, label = "screen_transition") { isAllow ->
                        if (isAllow) {
                            AppHelpers.ConsentScreen(ViewModelEventDispatcher(this@FindMeFragment, 0), ViewModelEventDispatcher(this@FindMeFragment, 1))
                        } else {
                            AppHelpers.ContinueSection(ViewModelEventDispatcher(this@FindMeFragment, 2))
                        }
                    }
                    // The constant key starts collectEvents once when the composition is created,
                    // and recompositions do not restart it.
                    LaunchedEffect("navigation") { collectEvents(this@FindMeFragment) }
                }
            }
        }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The request code and grant results are not passed on, so the event only signals that an
        // answer arrived.
        viewModel.onEvent(LocationPermissionChanged)
    }
}
