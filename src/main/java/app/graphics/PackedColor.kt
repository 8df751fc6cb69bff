package app.graphics

import androidx.compose.ui.graphics.Color

/** The colour a border is drawn in (AppUtils.outlinedButton), as Compose's Color. */
fun PackedColor(color: Color): Color = color
