/*
 * Composable content that picks the location screen from isAllow. True shows ConsentScreen with
 * the ask and grant actions, and false shows ContinueScreen, whose action raises
 * ShowAllowLocationScreen. All three actions reach owner's view model through
 * ViewModelEventDispatcher tags 0, 1 and 2.
 */
package app.feature2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import consent.ConsentScreens
import screens.AppHelpers

class AnimatedScreenContent(
    private val owner: FindMeFragment
) : (AnimatedContentScope, Boolean, Composer, Int) -> Unit {
    override fun invoke(scope: AnimatedContentScope, isAllow: Boolean, composer: Composer, flags: Int) {
        if (isAllow) {
            ConsentScreens.ConsentScreen(
                ViewModelEventDispatcher(owner, 0),
                ViewModelEventDispatcher(owner, 1),
                composer,
                0
            )
        } else {
            AppHelpers.ContinueScreen(ViewModelEventDispatcher(owner, 2), composer, 0)
        }
    }
}
