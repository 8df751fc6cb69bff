package androidx.recyclerview.widget

/** RecyclerView.LayoutParams under the name its callers use. */
class m0_2(width: Int, height: Int) : RecyclerView.LayoutParams(width, height)
