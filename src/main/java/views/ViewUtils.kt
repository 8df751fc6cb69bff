package views

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable

/** View helpers of the about and feedback screens. */
object ViewUtils {

    /** The value of a theme attribute; throws Resources.NotFoundException if the theme lacks it. */
    @JvmStatic
    fun resolveAttribute(context: Context, attr: Int): TypedValue {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) {
            throw Resources.NotFoundException("attribute " + attr)
        }
        return value
    }

    /** The view's clicks (RxBinding). */
    @JvmStatic
    fun clicks(view: View): Observable<Unit> = view.clicks()
}
