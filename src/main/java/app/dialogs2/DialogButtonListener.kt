/*
 * Click listener that sends a dialog button press back to its ActionDialogFragment, according to
 * the action code it was built with.
 */
package app.dialogs2

import android.view.View

class DialogButtonListener(
  val fragment: ActionDialogFragment,
  val action: Int
) : View.OnClickListener {

  /**
   * Action 0 confirms; any other value calls dismiss().
   */
  override fun onClick(view: View) {
    when (action) {
      0 -> {
        fragment.onConfirm()
        return
      }

      else -> {
        fragment.dismiss()
        return
      }
    }
  }
}
