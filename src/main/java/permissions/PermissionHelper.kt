package permissions

import android.app.Activity
import android.content.Intent
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import io.reactivex.Completable
import net.zalmevex.android.feature.permissions.LocationPermissionActivity
import net.zalmevex.android.feature.permissions.NoLocationPermission

/**
 * The location permission asked for through the permission screen (LocationPermissionActivity),
 * whose answer comes back as an activity result.
 */
object PermissionHelper {

    /** Opens the permission screen; its answer arrives in the fragment's onActivityResult under the code. */
    @JvmStatic
    fun requestPermission(fragment: Fragment, requestCode: Int) =
        fragment.startActivityForResult(Intent(fragment.requireContext(), LocationPermissionActivity::class.java), requestCode)

    @JvmStatic
    fun request(fragment: Fragment, requestCode: Int) = requestPermission(fragment, requestCode)

    @JvmStatic
    fun requestPermissions(fragment: Fragment, requestCode: Int) = requestPermission(fragment, requestCode)

    /** The permission screen's answer: completes when granted (RESULT_OK), else fails. */
    @JvmStatic
    fun resultOf(resultCode: Int): Completable =
        if (resultCode == Activity.RESULT_OK) Completable.complete() else Completable.error(NoLocationPermission())

    @JvmStatic
    fun checkPermission(resultCode: Int): Completable = resultOf(resultCode)

    /** Refused with "don't ask again": the system no longer explains the request. */
    @JvmStatic
    fun isPermanentlyDenied(activity: Activity, permission: String): Boolean =
        !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
}
