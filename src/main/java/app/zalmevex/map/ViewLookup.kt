/*
 * Finds one view in a holder's item view for lazy lookup, chosen by caseIndex: 0 the avatar, 1 the
 * rel view, any other index the admpro text view.
 */
package app.zalmevex.map

import android.view.View
import android.widget.TextView
import delegates.DelegateViewHolder
import kotlin.jvm.functions.Function0
import net.zalmevex.android.R
import net.zalmevex.android.ui.widget.imageview.ZalmevexAvatarView

class ViewLookup(val delegate: DelegateViewHolder, val caseIndex: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (caseIndex) {
        0 -> delegate.itemView.findViewById<ZalmevexAvatarView>(R.id.locView)
        1 -> delegate.itemView.findViewById<View>(R.id.rel)
        else -> delegate.itemView.findViewById<TextView>(R.id.admpro)
    }
}
