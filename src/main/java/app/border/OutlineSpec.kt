package app.border

import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** A border of [width] dp in [color], handing on to foundation's BorderStroke. */
fun OutlineSpec(width: Int, color: Color): BorderStroke = BorderStroke(width.dp, color)
