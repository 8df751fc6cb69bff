package J0

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

// Compose graphics' colours and shapes under R8's names, as the lowered permission screen uses them.

object t_2 {
    /** The screen's background colour. */
    val c: Color = Color.White
}

object N_2 {
    val a: Shape = RectangleShape
}
