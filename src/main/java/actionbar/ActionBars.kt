package actionbar

import androidx.appcompat.app.ActionBar

/** Sets the action bar's title text (AppCompat's title). */
fun ActionBar.setTitleText(text: CharSequence) {
    title = text
}

/** Sets the home-as-up icon (AppCompat's setHomeAsUpIndicator). */
fun ActionBar.y(resId: Int) {
    setHomeAsUpIndicator(resId)
}

/** Sets the action bar's title from a string resource. */
fun ActionBar.setTitleResource(resId: Int) {
    setTitle(resId)
}
