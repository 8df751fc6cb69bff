package net.zalmevex.android.image.choose

import android.app.Activity
import android.net.Uri
import io.reactivex.Single

/** Lets the user pick a picture (the gallery, or with [withCamera] also the camera) for the given screen. */
interface IImageChooser {
    fun chooseImage(activity: Activity, withCamera: Boolean = false): Single<Uri>
}
