/*
 * Calls rememberScrollState inside the given composer through emit and returns the state the block
 * captured.
 */
package r5

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composer
import composition.emit

/** rememberScrollState under R8's name. */
object b_2 {
    fun x(composer: Composer): ScrollState {
        var state: ScrollState? = null
        emit(composer) { state = rememberScrollState() }
        return state!!
    }
}
