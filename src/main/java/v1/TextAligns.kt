package v1

import androidx.compose.ui.text.style.TextAlign

/** The text alignment by its value (1 left, 2 right, 3 center, 4 justify, 5 start, 6 end). */
fun i_2(value: Int): TextAlign = TextAlign.values()[value - 1]
