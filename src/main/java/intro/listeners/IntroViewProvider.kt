/*
 * Returns an intro-screen view chosen by type: 0 gives the pager, 1 the root, 2 the skip text, and
 * any other value a view looked up by a numeric resource id. Each call runs findViewById again,
 * and the result is typed Any?.
 */
package intro.listeners

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import kotlin.jvm.functions.Function0
import net.zalmevex.android.R
import net.zalmevex.android.intro.IntroductionActivity

class IntroViewProvider(
    val activity: IntroductionActivity,
    val type: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (type) {
            0 -> activity.findViewById<ViewPager>(R.id.introPager)
            1 -> activity.findViewById<View>(R.id.introRoot)
            2 -> activity.findViewById<TextView>(R.id.introSkipText)
            else -> activity.findViewById<TextView>(2131361904)
        }
    }
}
