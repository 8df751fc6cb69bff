package q0

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ScopeUpdateScope
import androidx.compose.runtime.mutableIntStateOf

// More of Compose's runtime under R8's names: an int state and the restart scope's update, as the
// lowered permission screen uses them.

/** A snapshot int state: g() reads it (and recomposes its readers on change), h() writes it. */
class Y_2(value: Int) {
    private val state = mutableIntStateOf(value)

    fun g(): Int = state.intValue

    fun h(value: Int) {
        state.intValue = value
    }
}

/** Sets the block that recomposes this scope on its own (ScopeUpdateScope.updateScope). */
@Suppress("UNCHECKED_CAST")
var ScopeUpdateScope.d: Function2<*, *, *>?
    get() = null
    set(block) {
        updateScope(block as (Composer, Int) -> Unit)
    }
