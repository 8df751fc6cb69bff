package net.zalmevex.ui.android

import Ta.b_2
import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

open class ZalmevexScrollView(
  context: Context,
  attrs: AttributeSet?
) : ScrollView(context, attrs) {

  val compositeDisposable: b_2 = b_2()

  init {
    // Allow content to be drawn beyond the bounds of this ScrollView
    clipChildren = false
    // Turns off overscroll glow and stretch effects.
    overScrollMode = OVER_SCROLL_NEVER
  }

  final override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Subscriptions held here end whenever the view leaves the window; final so subclasses cannot
    // skip this.
    compositeDisposable.clear()
  }
}
