package androidx.recyclerview.widget

import android.view.animation.Interpolator
import android.view.animation.PathInterpolator

/** The interpolators AppUtils.playEnterAnimation names by kind, handing on to the framework's curves (kind 5: fast out, slow in). */
class F_2(private val kind: Int) : Interpolator {
    private val curve: Interpolator = when (kind) {
        5 -> PathInterpolator(0.4f, 0.0f, 0.2f, 1.0f)
        else -> PathInterpolator(0.0f, 0.0f, 1.0f, 1.0f)
    }

    override fun getInterpolation(input: Float): Float = curve.getInterpolation(input)
}
