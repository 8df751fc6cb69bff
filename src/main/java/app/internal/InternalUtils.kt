package app.internal

import com.facebook.appevents.ml.Utils
import com.facebook.internal.Utility

/** The text checks of Facebook's codeless view matching: a normalized text and its hash. */
object InternalUtils {
    fun normalize(text: String): String = Utils.normalizeString(text)

    fun hash(text: String): String? = Utility.sha256hash(text)
}
