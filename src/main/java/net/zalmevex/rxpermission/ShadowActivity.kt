/*
 * Requests the runtime permissions named in its intent extra and reports each outcome to a pending
 * subject that AccountStore keeps under the permission's name. Before each request it records
 * whether a rationale should be shown for each permission. The result callback then compares that
 * with the state afterwards to label each result as granted, denied or needing the system
 * settings. It emits and completes each subject, removes it, and finishes without a transition.
 * When recreated from saved state, it clears all pending requests and finishes without asking.
 */
package net.zalmevex.rxpermission

import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Bundle
import permission.AccountStore
import permission.PermissionResult
import permission.PermissionState

@TargetApi(23)
class ShadowActivity : Activity() {
  /**
   * One flag per permission, in the same order as the requested array; it is captured before the
   * dialog and read when the results arrive.
   */
  private var rationaleShown: BooleanArray? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (savedInstanceState != null) {
      AccountStore.getInstance(this).pendingRequests.clear()
      finish()
    } else {
      val permissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS)
      // Without the extra, nothing is requested and the activity stays open.
      if (permissions != null) {
        rationaleShown = BooleanArray(permissions.size) { i ->
          shouldShowRequestPermissionRationale(permissions[i])
        }
        requestPermissions(permissions, REQUEST_CODE_ASK_PERMISSIONS)
      }
    }
  }

  /**
   * A new intent replaces the stored flags with ones for its own permission list before that list
   * is requested.
   */
  override fun onNewIntent(intent: Intent) {
    intent.getStringArrayExtra(EXTRA_PERMISSIONS)?.let {
      rationaleShown = BooleanArray(it.size) { i ->
        shouldShowRequestPermissionRationale(it[i])
      }
      requestPermissions(it, REQUEST_CODE_ASK_PERMISSIONS)
    }
  }

  override fun onRequestPermissionsResult(
      requestCode: Int,
      permissions: Array<String>,
      grantResults: IntArray
  ) {
    // Results with any other request code are ignored, and the activity is not finished.
    if (requestCode == REQUEST_CODE_ASK_PERMISSIONS) {
      val rationaleShownMap = BooleanArray(permissions.size) { i ->
        shouldShowRequestPermissionRationale(permissions[i])
      }

      val accountStore = AccountStore.getInstance(application)
      // Throws if results arrive when no request has stored flags.
      val rationaleShownBefore = rationaleShown!!

      permissions.forEachIndexed { index, permission ->
        // Find the corresponding subject
        val pendingRequests = accountStore.pendingRequests
        // A permission with no pending subject throws IllegalStateException, which ends the loop
        // before later permissions are reported.
        val requestSubject = checkNotNull(pendingRequests[permission]) {
          "RealRxPermission.onRequestPermissionsResult invoked but didn't find the corresponding permission request."
        }
        pendingRequests.remove(permission)

        val permissionResult = if (grantResults[index] == PERMISSION_GRANTED) {
          PermissionResult(permission, PermissionState.GRANTED)
        } else if (rationaleShownBefore[index] || rationaleShownMap[index]) {
          PermissionResult(permission, PermissionState.DENIED)
        } else {
          // Need to be redirect to the Settings app in order to grant permission
          PermissionResult(permission, PermissionState.REDIRECT_SYSTEM_SETTINGS)
        }

        // Each subject receives exactly one result and then completes.
        requestSubject.emit(permissionResult)
        requestSubject.onComplete()
      }

      finish()
    }
  }

  override fun finish() {
    super.finish()
    // Zero for both animations closes the activity without a visible transition.
    overridePendingTransition(0, 0)
  }

  companion object {
    private const val EXTRA_PERMISSIONS = "permissions"
    private const val REQUEST_CODE_ASK_PERMISSIONS = 42
  }
}
