package app.contacts

import android.widget.ImageView
import android.widget.TextView

/** The child views of one contact row, kept in the row's tag. */
class ViewHolder {
    var letter: TextView? = null
    var name: TextView? = null
    var phone: TextView? = null
    var image: ImageView? = null
}
