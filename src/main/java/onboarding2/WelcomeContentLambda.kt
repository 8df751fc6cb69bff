/*
 * The welcome screen's composable body. Kind other than 0 wraps the content in ColorSetLocal,
 * using a remembered kind-0 lambda for the same fragment. Kind 0 reads the view model's uiState
 * and shows either the actions panel or the paywall content. After either branch it launches a
 * navigation effect that collects the view model's events.
 */
package onboarding2

import paywallui.paywallContent
import app.continuation.FunctionInvoker
import app.support.CommonUtils
import androidx.compose.runtime.Composer
import composition.ComposerSlotWriter
import composition.endReplaceableGroup
import composition.getSkipping
import theme.ColorSetLocal
import composelambda.LambdaMemoizer

class WelcomeContentLambda(
    val fragment: WelcomeFragment,
    val kind: Int
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        if (kind != 0) {
            // When the masked changed bits equal 2 and the composer allows skipping, the whole
            // group is skipped and nothing is drawn or collected.
            if ((changed and 0xb) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd()
            } else {
                // The kind-0 lambda is remembered under a fixed key, so the same instance is
                // reused on recomposition.
                ColorSetLocal.provide(LambdaMemoizer.rememberLambda(-1635688264, WelcomeContentLambda(fragment, 0), composer), composer, 48)
            }
            return
        }

        if ((changed and 0xb) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd()
            return
        }

        // viewModel is lateinit and must be set before this runs, which WelcomeFragment.onCreate
        // does.
        val viewModel = fragment.viewModel
        val uiState = ComposerSlotWriter.collectState(viewModel.uiState, composer)
        if (uiState.getValue().showActions) {
            // Each branch opens a group with its own key, so the composer can tell the two layouts
            // apart. Every start must be matched by the end call below it.
            composer.startReplaceableGroup(594172537)
            CommonUtils.ActionsPanel(
                uiState.getValue().enabled,
                FunctionInvoker(1, viewModel, GetStartedViewModel::class.java, "onEvent", "onEvent(Lnet/zalmevex/android/onboarding/permission/welcome/WelcomePrivacyViewModel\$Event;)V", 0, 22),
                composer,
                0
            )
            composer.endReplaceableGroup(false)
        } else {
            composer.startReplaceableGroup(594288787)
            val visible = uiState.getValue().visible
            val enabled = uiState.getValue().enabled
            val onEvent = FunctionInvoker(1, viewModel, GetStartedViewModel::class.java, "onEvent", "onEvent(Lnet/zalmevex/android/onboarding/permission/welcome/WelcomePrivacyViewModel\$Event;)V", 0, 23)
            paywallContent(enabled, visible, onEvent, composer, 0)
            composer.endReplaceableGroup(false)
        }

        // This sits outside both branches, so navigation events are collected whichever panel is
        // showing.
        ComposerSlotWriter.launchEffect("navigation", WelcomeStateCollector(fragment)::collect, composer)
    }
}
