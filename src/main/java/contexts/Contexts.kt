package contexts

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/** The activity a view's context stands for, through its context wrappers. */
fun Context.getActivity(): Activity {
    var context: Context = this
    while (context !is Activity) context = (context as ContextWrapper).baseContext
    return context
}
