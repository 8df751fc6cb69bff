/*
 * Gives fixed names to Compose UI's empty Modifier, a few Alignment constants and modifier
 * materialization.
 */
package ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize

// Compose UI's names as the lowered screens (app.ui2.UiComponents) use them.

object BaseModifier {
    val empty: Modifier = Modifier
}

object Alignments {
    val centerVertically: Alignment.Vertical = Alignment.CenterVertically
    val centerHorizontally: Alignment.Horizontal = Alignment.CenterHorizontally
    val start: Alignment.Horizontal = Alignment.Start
    val top: Alignment.Vertical = Alignment.Top
    val topStart: Alignment = Alignment.TopStart
}

object ModifierMaterializer {
    /**
     * Resolves composed modifier elements against this composer, so that the result can be applied
     * to a layout node.
     */
    fun materialize(modifier: Modifier, composer: Composer): Modifier = composer.materialize(modifier)
}
