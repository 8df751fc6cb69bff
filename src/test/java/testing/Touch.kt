package testing

import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf

private fun showing(view: View, words: String): TextView? = when {
    !view.isShown -> null
    view is TextView && view !is android.widget.EditText && view.text.toString() == words -> view
    view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { showing(view.getChildAt(it), words) }
    else -> null
}

/**
 * A finger's tap at [words] in the window of [root]: a touch down and up at the middle of the view that shows
 * them, dispatched to the window as a device does; a row below the window's edge is scrolled in first.
 */
fun tapAtWords(root: View, words: String) {
    val window = root.rootView
    val target = showing(window, words) ?: error("nothing in the window shows \"$words\"")
    target.requestRectangleOnScreen(Rect(0, 0, target.width, target.height), true)
    shadowOf(Looper.getMainLooper()).idle()
    val at = IntArray(2).also { target.getLocationInWindow(it) }
    val x = at[0] + target.width / 2f
    val y = at[1] + target.height / 2f
    check(target.width > 0 && target.height > 0 && x < window.width && y < window.height) {
        "\"$words\" is not in the window (${window.width}x${window.height}) but at $x,$y" }
    val time = SystemClock.uptimeMillis()
    window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
    window.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, x, y, 0))
    shadowOf(Looper.getMainLooper()).idle()
}
