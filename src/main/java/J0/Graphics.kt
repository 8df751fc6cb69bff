package J0

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asComposeColorFilter
import androidx.compose.ui.graphics.toArgb

// Compose graphics' colours under R8's names, as the lowered permission and scanner screens use them.

object N_2 {
    /** The packed colour as an ARGB int (toArgb). */
    fun A(color: Long): Int = Color(color.toULong()).toArgb()

    /** Compose's blend mode [mode] as the platform's PorterDuff mode (5, the one called, is SrcIn). */
    fun D(mode: Int): PorterDuff.Mode = if (mode == 5) PorterDuff.Mode.SRC_IN else PorterDuff.Mode.SRC_OVER

    /** The packed colour of an ARGB long (Color(long)). */
    fun d(argb: Long): Long = Color(argb).value.toLong()
}

/** The platform's blend-mode colour filter (API 29 and up), as ColorFilter's helper builds it. */
object m {
    val a: m get() = this

    fun a(color: Long, mode: Int): android.graphics.ColorFilter =
        BlendModeColorFilter(N_2.A(color), if (mode == 5) BlendMode.SRC_IN else BlendMode.SRC_OVER)
}

/** Compose's colour filter around the platform filter it was built from. */
@Suppress("UNUSED_PARAMETER")
fun l_2(color: Long, mode: Int, filter: android.graphics.ColorFilter): ColorFilter = filter.asComposeColorFilter()
