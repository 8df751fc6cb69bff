package androidx.recyclerview.widget

/**
 * DiffUtil.Callback under the names its callers use: a = areContentsTheSame, b = areItemsTheSame,
 * h = getNewListSize, i = getOldListSize; c(callback) is DiffUtil.calculateDiff.
 */
abstract class c_2 : DiffUtil.Callback() {
    abstract fun a(oldPosition: Int, newPosition: Int): Boolean
    abstract fun b(oldPosition: Int, newPosition: Int): Boolean
    abstract fun h(): Int
    abstract fun i(): Int

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = a(oldItemPosition, newItemPosition)
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = b(oldItemPosition, newItemPosition)
    override fun getNewListSize(): Int = h()
    override fun getOldListSize(): Int = i()

    /** A calculated diff; a(callback) dispatches its updates. */
    class Result(private val result: DiffUtil.DiffResult) {
        fun a(updateCallback: ListUpdateCallback) = result.dispatchUpdatesTo(updateCallback)
    }

    companion object {
        @JvmStatic
        fun c(callback: c_2): Result = Result(DiffUtil.calculateDiff(callback))
    }
}
