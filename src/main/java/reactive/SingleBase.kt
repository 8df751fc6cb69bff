package reactive

import android.net.Uri
import io.reactivex.Single

/** The start of a picture's upload chain: the picture's URI as a Single. */
object SingleBase {
    @JvmStatic
    fun fromUri(uri: Uri): Single<Uri> = Single.just(uri)
}
