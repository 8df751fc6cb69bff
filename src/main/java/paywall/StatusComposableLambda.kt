/*
 * Draws a coverage card for a request status, a phone number and a hint flag, all passed through
 * unchanged. Kind 0 renders the full CoverageCard and any other kind renders CompactCoverageCard.
 * The caller's modifier is applied to whichever card is drawn, so size and placement stay with the
 * caller.
 */
package paywall

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.maps.CompactCoverageCard
import app.maps.CoverageCard

class StatusComposableLambda(
    val modifier: Modifier,
    val status: RequestStatus,
    val showHint: Boolean,
    val phone: String,
    val changedFlags: Int,
    val kind: Int
) {
    @Composable
    operator fun invoke() {
        when (kind) {

            // -------------------------------------------------------------
            // Branch 0 → Normal status row
            // -------------------------------------------------------------
            0 -> {
                // The status is passed to the card's level parameter and showHint to hintVisible.
                CoverageCard(
                    modifier = modifier,
                    level = status,
                    hintVisible = showHint,
                    phoneNumber = phone
                )
            }

            // -------------------------------------------------------------
            // Branch 1 → Compact status row
            // -------------------------------------------------------------
            else -> {
                // Same arguments as the full card; only the composable differs.
                CompactCoverageCard(
                    modifier = modifier,
                    level = status,
                    hintVisible = showHint,
                    phoneNumber = phone
                )
            }
        }
    }
}
