package items

import android.view.View
import mehdi.sakout.aboutpage.Element

/**
 * An about page row with its title and click listener as fields; kind is the row's
 * default-argument mask, tinted whether its icon is tinted. toElement() gives android-about-page's
 * Element for it.
 */
class ListItem(val kind: Int, val tinted: Boolean) {
    var title: String? = null
    var onClickListener: View.OnClickListener? = null

    fun toElement(): Element =
        Element().setTitle(title).setOnClickListener(onClickListener).setAutoApplyIconTint(tinted)
}
