package app.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/** Shows the animated view when its animation starts (AppUtils.fadeIn, kind 3; playEnterAnimation, kind 2). */
class VisibilityListener(private val view: View, private val kind: Int) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        view.visibility = View.VISIBLE
    }
}

/** Gives the faded view the visibility AppUtils.fadeOut is handed once the fade ends. */
class FadeOutListener(private val view: View, private val hideAfterFade: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.visibility = hideAfterFade
    }
}

/** Ends AppUtils.playFlipAnimation: the grown view stays shown and the shrunk one is hidden. */
class FlipEndListener(private val toView: View, private val fromView: View) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        toView.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {
        fromView.visibility = View.GONE
    }
}
