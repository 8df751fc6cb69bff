package ui.theme

import androidx.compose.ui.graphics.Color

/** The colours of the welcome panel: body text, and the sheet the panel sits on. */
object Palette {
    val textColor = Color(0xFF4A4A4A)
    val sheetColor = Color(0xFFFFFFFF)
}
