package panel

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Layout listener of the app's bottom panels; kind 1 is the phone-number view on the map page: after
 * each layout it keeps the view above the soft keyboard, lifting it by the height the keyboard covers
 * (none when the keyboard is closed). (Kind 0, the profile's sliding panel, is app.panel's.)
 */
class PanelLayoutListener(val view: View, val kind: Int) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val frame = Rect()
        view.getWindowVisibleDisplayFrame(frame)
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // The position without the current lift, so that lifting does not feed back into the next pass.
        val bottom = location[1] - view.translationY.toInt() + view.height
        val covered = if (frame.bottom > 0) maxOf(0, bottom - frame.bottom) else 0
        view.translationY = -covered.toFloat()
    }
}
