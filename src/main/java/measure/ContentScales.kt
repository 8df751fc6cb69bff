/*
 * Compose's Fit scale, which keeps the whole content within its bounds.
 */
package measure

import androidx.compose.ui.layout.ContentScale

object ContentScales {
    val fit = ContentScale.Fit
}
