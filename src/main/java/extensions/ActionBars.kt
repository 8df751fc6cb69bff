package extensions

import androidx.appcompat.app.ActionBar

/** Sets the action bar's title from a string resource. */
fun ActionBar.setTitleRes(resId: Int) {
    setTitle(resId)
}
