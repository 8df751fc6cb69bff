package A5

import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import composition.emit

/** String resources read in a composition. */
object b_2 {
    fun v(id: Int, composer: Composer): String {
        var text = ""
        emit(composer) { text = stringResource(id) }
        return text
    }
}
