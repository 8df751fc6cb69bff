package androidx.compose.ui.viewinterop

import android.content.Context
import android.view.View
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import composition.emit

/** AndroidView under R8's name: the view made by [factory], updated by [update]. */
object a_2 {
    fun b(factory: (Any?) -> Any?, modifier: Modifier, update: (Any?) -> Any?, composer: Composer, changed: Int) = emit(composer) {
        AndroidView({ context: Context -> factory(context) as View }, modifier, { view: View -> update(view) })
    }
}
