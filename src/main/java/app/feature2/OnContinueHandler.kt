/*
 * A recompose lambda that draws ContinueScreen for tag 0 and ConfirmButton for any other tag, each
 * wired to the stored onContinue action.
 */
package app.feature2

import androidx.compose.runtime.Composer
import screens.AppHelpers

class OnContinueHandler(
    private val onContinue: ViewModelEventDispatcher,
    changed: Int,
    private val tag: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) {
        when (tag) {
            0 -> AppHelpers.ContinueScreen(onContinue, composer, q0.d_2.X(1))
            else -> AppHelpers.ConfirmButton(onContinue, composer, q0.d_2.X(1))
        }
    }
}
