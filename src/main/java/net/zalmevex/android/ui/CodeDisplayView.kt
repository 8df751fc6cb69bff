/*
 * Shows a code one character per box across six TextViews from the view_code_display layout; init
 * inflates that layout, and the boxes are looked up lazily on the first use of setCode, after
 * inflation.
 */
package net.zalmevex.android.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import widgets.DisposableConstraintLayout
import net.zalmevex.android.R

class CodeDisplayView(context: Context, attrs: AttributeSet?) : DisposableConstraintLayout(context, attrs) {

    private val textView1 by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.text_view1) }
    private val textView2 by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.text_view2) }
    private val textView3 by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.text_view3) }
    private val textView4 by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.text_view4) }
    private val textView5 by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.text_view5) }
    private val textView6 by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.text_view6) }
    private val textViews by lazy(LazyThreadSafetyMode.NONE) { listOf(textView1, textView2, textView3, textView4, textView5, textView6) }

    init {
        inflate(context, R.layout.view_code_display, this)
    }

    fun setCode(code: String) {
        // Characters past the sixth are dropped, and boxes past the code's end keep their old
        // text, so setCode("123") after "456789" shows 123789.
        for ((i, digit) in code.withIndex()) textViews.getOrNull(i)?.text = digit.toString()
    }
}
