package listeners

import android.view.View
import app.album.AlbumAdapter

/** A long-click listener by kind: 2 a cell of the circle album (as a long press on the grid). */
class LongClickListener(val host: Any, val kind: Int) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        val position = view.tag as Int
        return (host as AlbumAdapter).host.onItemLongClick(null, view, position, position.toLong())
    }
}
