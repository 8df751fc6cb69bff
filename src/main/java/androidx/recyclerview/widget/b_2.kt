package androidx.recyclerview.widget

/** AdapterListUpdateCallback under the name its callers use. */
class b_2(adapter: RecyclerView.Adapter<*>) : ListUpdateCallback by AdapterListUpdateCallback(adapter)
