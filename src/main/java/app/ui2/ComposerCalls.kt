package app.ui2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.ScopeUpdateScope

// The Composer calls of UiComponents' lowered composables under the names they use.

/** Ends a replace group, or with [node] true the node group a startReusableNode opened. */
internal fun Composer.endGroup(node: Boolean) = if (node) endNode() else endReplaceGroup()

internal fun Composer.currentLocalMap(): CompositionLocalMap = currentCompositionLocalMap

internal fun Composer.changedBoolean(value: Boolean): Boolean = changed(value)

internal fun Composer.changedInt(value: Int): Boolean = changed(value)

/** The block a restart of the group runs again. */
internal var ScopeUpdateScope.updateBlock: (Composer, Int) -> Unit
    get() = throw UnsupportedOperationException("write-only")
    set(block) = updateScope(block)
