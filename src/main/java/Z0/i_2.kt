package Z0

import androidx.compose.ui.layout.ContentScale

/** ContentScale's companion under R8's name: [b] fits the image inside its bounds. */
object i_2 {
    val b: ContentScale = ContentScale.Fit
}
