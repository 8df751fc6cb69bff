package listeners

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import app.core.ValueHolder

/**
 * A global-layout listener of several screens, by kind: 3 the create-place screen's content
 * (app.core.ValueHolder kind 17: payload the content view, extra its layout params, count the
 * height last seen): when the soft keyboard covers more than a quarter of the window, the content
 * is shortened to the part above it, and given the full height again once the keyboard closes.
 */
class LayoutListener(val target: Any, val kind: Int) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val holder = target as ValueHolder
        val content = holder.payload as View
        val frame = Rect()
        content.getWindowVisibleDisplayFrame(frame)
        val usableHeight = frame.bottom - frame.top
        if (usableHeight == holder.count) return
        val fullHeight = content.rootView.height
        val covered = fullHeight - usableHeight
        val params = holder.extra as FrameLayout.LayoutParams
        params.height = if (covered > fullHeight / 4) fullHeight - covered else fullHeight
        content.requestLayout()
        holder.count = usableHeight
    }
}
