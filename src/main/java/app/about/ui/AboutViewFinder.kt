package app.about.ui

import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar

import net.zalmevex.android.R
import net.zalmevex.android.feature.about.AboutActivity

/**
 * Looks up a view of the about screen: the toolbar for kind 0, the view group for any other kind.
 */
class AboutViewFinder(val activity: AboutActivity, val kind: Int) : Function0<Any?> {
    /**
     * Kind 0 gives the toolbar; every other kind, negatives included, gives the view group, or
     * null if absent.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> activity.findViewById<Toolbar>(R.id.toolbar)
        else -> activity.findViewById<ViewGroup>(R.id.icon_btx)
    }
}
