package androidx.recyclerview.widget

/** RecyclerView.Adapter under the name its callers use. */
abstract class Z_2<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>()
