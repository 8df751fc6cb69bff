/*
 * Abstract LinearLayout base with a final onDetachedFromWindow, so every subclass calls f() on
 * compositeDisposable once the superclass detach completes.
 */
package widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import Ta.b_2

abstract class DisposableLinearLayout(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet) {

    val compositeDisposable = b_2()

    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // release the subscriptions tied to this view
        compositeDisposable.f()
    }
}
