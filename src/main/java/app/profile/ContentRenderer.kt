/*
 * Maps an integer kind to one top-level screen and hands it the stored target. Kinds 0 to 2 treat
 * the target as a plain function, and any other kind treats it as a dispatcher object.
 */
package app.profile

import androidx.compose.runtime.Composable
import app.account.ProfileRoute
import app.feature2.AppNav
import app.paywall.PaywallRoute
import app.feature2.ViewModelEventDispatcher
import app.website.SebsiteScreen

// Renders the screen picked by kind with the given callback.
class ContentRenderer(
    private val kind: Int,
    private val target: Any
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        when (kind) {
            0 -> AppNav(target as ((Any) -> Unit))
            1 -> ProfileRoute(target as ((Any) -> Unit))
            2 -> SebsiteScreen(target as ((Any) -> Unit))
            else -> PaywallRoute(target as ViewModelEventDispatcher)
        }
    }
}
