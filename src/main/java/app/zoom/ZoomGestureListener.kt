/*
 * Handles taps on a zoomable image. A double tap cycles the zoom around the tap point: from below
 * the minimum it zooms to the minimum, from between minimum and maximum to the maximum, and from
 * the maximum or above back to the initial scale. A single tap first fires the click listener,
 * then maps the drawable's bounds through the draw matrix. When the tap lands inside those bounds
 * and a tap listener exists, it toggles the hosting album activity's action bar.
 */
package app.zoom

import android.view.GestureDetector
import android.view.MotionEvent
import app.album.AlbumSliderAdapter
import app.zoom.ZoomableView
import net.zalmevex.android.activities.AlbumSliderActivity

class ZoomGestureListener(val attacher: ImageAttacher) : GestureDetector.OnDoubleTapListener {

    override fun onDoubleTap(ev: MotionEvent): Boolean {
        try {
            val scale = attacher.currentScale()
            val x = ev.x
            val y = ev.y

            // With min 1 and max 3, a scale of 0.8 goes to 1, 2 goes to 3, and 3 goes back to the
            // initial scale.
            if (scale < attacher.minScale) {
                attacher.zoomTo(attacher.minScale, x, y, true)
            } else if (scale >= attacher.minScale && scale < attacher.maxScale) {
                attacher.zoomTo(attacher.maxScale, x, y, true)
            } else {
                attacher.zoomTo(attacher.initialScale, x, y, true)
            }
        } catch (e: ArrayIndexOutOfBoundsException) {
            // ignored
        }

        // The double tap is reported as handled even when zooming threw an
        // ArrayIndexOutOfBoundsException.
        return true
    }

    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        return false
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        val imageView = attacher.imageView

        if (null != attacher.onClickListener) {
            attacher.onClickListener!!.onClick(imageView)
        }

        // The matrix is prepared before it is read, so the bounds reflect the current zoom and
        // pan.
        attacher.prepareMatrix()
        val mSuppMatrix = attacher.drawMatrix()

        // Without a drawable this returns false, though the click listener has already run.
        val drawable = imageView.drawable ?: return false

        // Get the display rect and check if it's inside the display rect
        val rect = attacher.displayRect
        val x: Float
        val y: Float

        // The drawable's intrinsic bounds become screen coordinates once mapped through the
        // matrix.
        rect.set(0f, 0f, drawable.intrinsicWidth.toFloat(),
                drawable.intrinsicHeight.toFloat())
        mSuppMatrix.mapRect(rect)

        if (rect.contains(e.x, e.y)) {
            // Gives the tap's position as fractions of the shown image; a tap at x 150 on a rect
            // from 100 that is 200 wide gives 0.25.
            x = (e.x - rect.left) / rect.width()
            y = (e.y - rect.top) / rect.height()

            if (attacher.onViewTapListener != null) {
                // Toggle the action bar of the hosting album activity
                val actionBar = ((((attacher.onViewTapListener as ZoomableView).adapter as AlbumSliderAdapter)
                        .listener as com.bumptech.glide.f_2).b as AlbumSliderActivity).supportActionBar
                if (actionBar!!.isShowing) {
                    actionBar.hide()
                } else {
                    actionBar.show()
                }
            }
            // Any tap inside the image is reported as handled, whether or not a tap listener is
            // set.
            return true
        } else {
            return false
        }
    }

}
