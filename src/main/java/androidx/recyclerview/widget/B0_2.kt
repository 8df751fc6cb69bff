package androidx.recyclerview.widget

import android.view.View

/** RecyclerView.ViewHolder under the name its callers use. */
open class B0_2(itemView: View) : RecyclerView.ViewHolder(itemView)
