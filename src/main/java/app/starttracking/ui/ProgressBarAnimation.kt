package app.starttracking.ui

import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ProgressBar

/** Fills a progress bar from empty to full over the animation's duration. */
class ProgressBarAnimation(private val progressBar: ProgressBar) : Animation() {
    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        progressBar.progress = (progressBar.max * interpolatedTime).toInt()
    }
}
