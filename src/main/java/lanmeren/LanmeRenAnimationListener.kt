package lanmeren

import android.view.View
import android.view.animation.Animation
import net.zalmevex.android.feature.starttracking.LanmeRenView

/**
 * Ends the out-animations of the phone-number view: kind 0 hides the phone input panel, any other
 * kind hides the "let's find" popup and shows the phone input in its place.
 */
class LanmeRenAnimationListener(val view: LanmeRenView, val kind: Int) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        when (kind) {
            0 -> view.lanmeRenLayout.visibility = View.GONE
            else -> {
                view.letsFindPopup.visibility = View.GONE
                view.lanmeRenLayout.visibility = View.VISIBLE
            }
        }
    }
}
