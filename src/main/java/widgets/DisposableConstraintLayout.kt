/*
 * Abstract ConstraintLayout base whose onDetachedFromWindow is final, so subclasses cannot skip
 * the f() call on compositeDisposable after the superclass detach.
 */
package widgets

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import Ta.b_2

abstract class DisposableConstraintLayout(context: Context, attributeSet: AttributeSet?) : ConstraintLayout(context, attributeSet) {

    val compositeDisposable = b_2()

    final override fun onDetachedFromWindow() {

        super.onDetachedFromWindow()
        // release the subscriptions tied to this view
        compositeDisposable.f()
    }
}
