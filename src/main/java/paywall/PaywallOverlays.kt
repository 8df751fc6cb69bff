package paywall

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.maps.MutedLabel
import app.paywall2.PaywallEvent
import net.zalmevex.android.R

/** The legal links under the plans: privacy policy and terms, each handed to the view model. */
@Composable
fun PaywallFooterLinks(onEvent: (PaywallEvent) -> Unit) {
    MutedLabel(Modifier.padding(horizontal = 8.dp).clickable { onEvent(PolicyClicked) }, R.string.privacy_policy)
    MutedLabel(Modifier.padding(horizontal = 8.dp).clickable { onEvent(TermsClicked) }, R.string.btn_terms_and_conditions)
}

/** The paywall's close cross over the plans, in the remote-config colour; it skips the paywall. */
@Composable
fun PlanSheetOverlay(content: PaywallState, onEvent: (PaywallEvent) -> Unit) {
    Box(Modifier.fillMaxSize().statusBarsPadding().padding(16.dp)) {
        Image(
            painter = painterResource(R.drawable.ic_close_onboarding),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopStart)
                .clickable(enabled = content.isCloseClickable) { onEvent(PaywallSkipped) },
            colorFilter = content.closeColor?.let { ColorFilter.tint(it) }
        )
    }
}
