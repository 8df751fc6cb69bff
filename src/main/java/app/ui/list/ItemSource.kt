package app.ui.list

/** A source of list items with stable ids. */
interface ItemSource {
    fun getItems(): Items

    interface Items {
        val count: Int
        fun itemAt(index: Int): Item
    }

    interface Item {
        val id: Long
    }
}
