package animation

import androidx.compose.animation.animateContentSize
import androidx.compose.ui.Modifier
import layouts.ScopeModifiers

/** A row item's equal share of the width, and size changes that animate. */
object AnimationModifiers {
    fun itemModifier(): Modifier = ScopeModifiers.rowWeight(1f)

    fun animateContentSize(modifier: Modifier): Modifier = modifier.animateContentSize()
}
