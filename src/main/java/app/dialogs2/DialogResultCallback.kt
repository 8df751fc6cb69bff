package app.dialogs2

import android.content.Intent
import android.net.Uri

class DialogResultCallback(
  val fragment: UserActionFragment,
  val action: Int
) : (Boolean) -> Unit {

  /**
   * The Boolean is ignored. Action 0 calls dismiss(); any other value opens the settings
   * page.
   */
  override fun invoke(shown: Boolean) {
    when (action) {
      0 -> {
        fragment.dismiss()
        return
      }

      else -> {
        // Opens the system settings page of this app.
        val intent = Intent()
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
        // Needed so the settings page opens in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.setData(Uri.fromParts("package", fragment.requireActivity().getPackageName(), null))
        fragment.startActivity(intent)
        return
      }
    }
  }
}
