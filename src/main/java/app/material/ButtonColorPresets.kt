package app.material

import androidx.compose.material3.ButtonColors
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color

object ButtonColorPresets {
    /** A filled button in the packed colour [color] with white text; disabled it turns grey. */
    @Suppress("UNUSED_PARAMETER")
    fun primary(color: Long, composer: Composer): ButtonColors =
        ButtonColors(Color(color.toULong()), Color.White, Color.LightGray, Color.DarkGray)
}
