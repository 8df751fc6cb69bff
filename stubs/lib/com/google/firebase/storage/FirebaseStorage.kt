// Stand-in for firebase-storage (not served): a bucket is a folder on this machine; uploads are copies.
package com.google.firebase.storage

import android.net.Uri
import java.io.File

class FirebaseStorage private constructor(private val root: File) {

    /** The reference of a gs://bucket/path address. */
    fun getReferenceFromUrl(url: String): StorageReference =
        StorageReference(File(root, url.removePrefix("gs://")))

    companion object {
        @JvmStatic
        fun getInstance(): FirebaseStorage =
            FirebaseStorage(File(System.getProperty("java.io.tmpdir"), "firebase-storage"))
    }
}

/** A path in a bucket. */
class StorageReference internal constructor(val file: File) {

    fun child(pathString: String): StorageReference = StorageReference(File(file, pathString))

    /** Uploads a local file (a file: URI) to this path. */
    fun putFile(uri: Uri): StorageReference {
        File(uri.path!!).copyTo(file, overwrite = true)
        return this
    }
}
