package net.zalmevex.android.image.cropper

import android.app.Activity
import android.net.Uri
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/** Crops a picked picture; the function fits a picker's stream (flatMap). */
interface IImageCropper {
    fun cropImage(activity: Activity, square: Boolean): Function<Uri, SingleSource<Uri>>
}
