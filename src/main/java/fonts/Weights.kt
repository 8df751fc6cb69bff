/*
 * Short names for four of Compose's standard font weights.
 */
package fonts

import androidx.compose.ui.text.font.FontWeight

object Weights {
    val bold = FontWeight.Bold
    val semiBold = FontWeight.SemiBold
    val medium = FontWeight.Medium
    val normal = FontWeight.Normal
}
