/*
 * A RecyclerView with overscroll effects off and children drawn into its padding; when detached
 * from its window it calls f on compositeDisposable.
 */
package net.zalmevex.android

import Ta.b_2
import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

open class ZalmevexRecyclerView(
    context: Context,
    attrs: AttributeSet?,
) : RecyclerView(context, attrs) {
    val compositeDisposable = b_2()

    init {
        overScrollMode = OVER_SCROLL_NEVER
        clipToPadding = false
    }

    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        compositeDisposable.f()
    }
}
