package reactive

import android.text.SpannableString
import app.facebook.internal.AbstractNavigator

/** Makes the first occurrence of text a colored link that runs onClick. */
fun SpannableString.setLink(text: String, color: Int, onClick: () -> Unit) {
    AbstractNavigator.setClickableSpan(this, text, color, onClick)
}
