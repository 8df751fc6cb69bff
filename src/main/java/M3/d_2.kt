package M3

import androidx.constraintlayout.compose.Dimension

/** The dimension as the constraint block sets it (R8's wrapper of a Dimension). */
fun d_2(dimension: Dimension): Dimension = dimension
