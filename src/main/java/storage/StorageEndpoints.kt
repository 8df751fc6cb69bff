package storage

import android.net.Uri

/** The Cloud Storage for Firebase service addresses. */
object StorageEndpoints {
    val defaultBaseUri: Uri = Uri.parse("https://firebasestorage.googleapis.com/v0")
}
