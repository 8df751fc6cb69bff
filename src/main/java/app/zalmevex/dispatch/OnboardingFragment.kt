/*
 * Hosts the onboarding upsell slides in a Compose view. onCreate builds the view model from the
 * application component's providers, onCreateView renders the current slide, and onViewCreated
 * starts collecting state within the view lifecycle. showSlide animates from one slide to the next
 * and picks the direction by comparing the two slides' positions. Both later callbacks read the
 * view model, so onCreate must run first.
 */
package app.zalmevex.dispatch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.billing.BillingManager
import app.billing.IpLocationResolver
import onboarding.ObFlowRepository
import app.onboarding.model.BillingState
import androidx.compose.ui.platform.ViewCompositionStrategy
import kotlinx.coroutines.launch
import net.zalmevex.android.FamilonetApplication

class OnboardingFragment : Fragment() {
    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: UpsellViewModel
    lateinit var remoteStore: BillingManager
    lateinit var analytics: ObFlowRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = FamilonetApplication.from(this).appComponent
        // Each onCreate builds a new view model, so its state starts over whenever the fragment is
        // recreated.
        viewModel = UpsellViewModel(
            component.remoteConfigProvider.get(),
            component.analyticsDispatcherProvider.get(),
            component.preferencesNewProvider.get(),
            component.billingManagerProvider.get(),
            component.dataStoreProvider.get(),
            component.ipLocationResolverProvider.get() as IpLocationResolver
        )
        // This is a separate get() call, so whether it returns the view model's instance depends
        // on the provider.
        remoteStore = component.billingManagerProvider.get()
        val appSessionId = component.appSessionProvider.get()
        val paywallAnalytics = component.analyticsDispatcherProvider.get()
        analytics = component.obFlowRepositoryProvider.get()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the view's lifecycle rather than the fragment's.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // A new collected value recomposes the content below.
                val state by viewModel.events.collectAsState()
                showSlide(
                    state = state,
                    onEvent = DispatchingFunction(this@OnboardingFragment, 1)
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model's events (buy a product, leave the slides) end with the view.
        viewLifecycleOwner.lifecycleScope.launch { OnboardingCollector(this@OnboardingFragment).collect() }
    }

    @Composable
    fun showSlide(state: BillingState, onEvent: DispatchingFunction) {
        // With no slide selected, nothing is drawn.
        if (state.currentSlide.isEmpty()) return
        // Holds the last slide shown, so the direction can be worked out on the next change.
        var previousSlide by remember { mutableStateOf(state.currentSlide) }
        // True when the current slide comes after the previously shown one
        val isForward = remember(state.currentSlide, previousSlide) {
            // Example: with slides [a, b, c], going from a to c gives 2 > 0, so forward; going
            // from c to a gives 0 > 2, so backward. A slide missing from the list indexes -1.
            state.slides.indexOf(state.currentSlide) > state.slides.indexOf(previousSlide)
        }

        // previousSlide catches up only after the composition that saw the change, so that pass
        // still compares against the old slide.
        LaunchedEffect(state.currentSlide) {
            if (previousSlide != state.currentSlide) {
                previousSlide = state.currentSlide
            }
        }

        // The spec is rebuilt only when the direction flips.
        val transitionSpec = remember(isForward) {
            SlideTransitionSpec(isForward)
        }

        AnimatedContent(
            targetState = state.currentSlide,
            transitionSpec = transitionSpec,
            label = "OnboardingSlide",
            contentKey = { it }
        ) { slide ->
            ScreenContent(onEvent, state)(this, slide, currentComposer, 0)
        }
    }

}
