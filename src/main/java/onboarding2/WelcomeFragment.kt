/*
 * Creates the welcome screen's view model from the app component in onCreate. onCreateView then
 * returns a ComposeView whose content is WelcomeContentLambda of kind 1, which wraps the kind-0
 * body. This order is required: the composed content reads the lateinit viewModel, and the
 * Fragment lifecycle calls onCreate before onCreateView.
 */
package onboarding2

import composelambda.ComposableContent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.compose.ui.platform.ComposeView
import composeui.CompositionStrategy
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.persistance.PreferencesNew

class WelcomeFragment : Fragment() {

    /**
     * Assigned only in onCreate. Reading it before then throws.
     */
    lateinit var viewModel: GetStartedViewModel
    lateinit var preferences: PreferencesNew

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = FamilonetApplication.fromFragment(this).appComponent
        val remoteConfig = component.remoteConfig.get()
        val analyticsDispatcher = component.analyticsDispatcher.get()
        val prefs = component.preferences.get()
        // Each dependency is taken from the component's providers with get().
        this.viewModel = GetStartedViewModel(remoteConfig, analyticsDispatcher, prefs, component.analyticsService.get())
        val analyticsService = component.analyticsService.get()
        this.preferences = component.preferences.get()
        val obFlowRepository = component.obFlowRepository.get()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val composeView = ComposeView(context)
        composeView.setViewCompositionStrategy(CompositionStrategy.ON_DETACH)
        // Kind 1 supplies the colour set and then composes the kind-0 screen for this fragment.
        composeView.setContent(ComposableContent(-1250929854, WelcomeContentLambda(this, 1), true))
        return composeView
    }
}
