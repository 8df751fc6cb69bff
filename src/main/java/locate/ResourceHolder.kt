package locate

import android.content.Context
import java.lang.ref.WeakReference

/** The screen's context, held weakly, for the texts a view model reads. */
class ResourceHolder(val contextRef: WeakReference<Context>) {
    fun getStringOrEmpty(id: Int): String = contextRef.get()?.getString(id) ?: ""
}
