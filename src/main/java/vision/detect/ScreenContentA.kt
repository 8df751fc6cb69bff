package vision.detect

import android.widget.TextView
import io.reactivex.Observable

/** A text field's text changes (the same stream as flow.Analytics). */
object ScreenContentA {
    @JvmStatic
    fun textChanges(view: TextView): Observable<CharSequence> = flow.Analytics.textChanges(view)
}
