package net.zalmevex.android.feature.permissions

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import io.reactivex.Completable

/**
 * Checks the permission a feature needs before it starts: the camera, for taking a photo.
 */
class PermissionsHandler(private val application: Application) {

    /** Completes when the camera may be used; fails with [NoCameraPermission] otherwise. */
    fun requestPermissions(): Completable = Completable.fromAction {
        if (ContextCompat.checkSelfPermission(application, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            throw NoCameraPermission()
        }
    }
}
