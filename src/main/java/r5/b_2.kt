package r5

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import composition.emit

/** Vertical scrolling under R8's names. */
object b_2 {
    fun H(modifier: Modifier, state: ScrollState): Modifier = modifier.verticalScroll(state)

    fun x(composer: Composer): ScrollState {
        var state: ScrollState? = null
        emit(composer) { state = rememberScrollState() }
        return state!!
    }
}
