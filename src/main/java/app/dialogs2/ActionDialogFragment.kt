/*
 * Base dialog that shows a title, a message, a confirm button, a cancel button and a location icon
 * from one layout, with subclasses supplying the texts and the confirm action. onCreate applies
 * the Dialog style, onCreateView inflates the layout, and onViewCreated fills the views by calling
 * getTitle, getMessage and getButtonLabel, then wires both buttons to DialogButtonListener. The
 * getters run during onViewCreated, so any state they read must already be set by then.
 */
package app.dialogs2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import net.zalmevex.android.R

abstract class ActionDialogFragment : DialogFragment() {
  public override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(
        STYLE_NORMAL, R.style.Dialog
    )
  }

  /**
   * This is final so every subclass uses this layout, which holds the view ids that onViewCreated
   * looks up.
   */
  final override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View = inflater.inflate(
      R.layout.action_dialog, container, false
  )

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The !! makes a missing view id fail at once with an exception.
    val title = view.findViewById<TextView>(
      R.id.titleTextView
    )!!
    title.setText(
        getTitle()
    )

    val message = view.findViewById<TextView>(
      R.id.messageTextView
    )!!
    message.setText(
        getMessage()
    )

    val callbutton = view.findViewById<Button>(
      R.id.confirmButton
    )!!
    callbutton.setText(
        getButtonLabel()
    )
    val callbutton2 = callbutton
    // The confirm button passes 0 and the cancel button 1; DialogButtonListener maps these to
    // onConfirm and dismiss().
    callbutton2.setOnClickListener(
        DialogButtonListener(
            this, 0
        )
    )

    val button = view.findViewById<View>(
      R.id.cancelButton
    )!!
    button.setOnClickListener(
        DialogButtonListener(
            this, 1
        )
    )
    val image = view.findViewById<ImageView>(
      R.id.image
    )!!
    image.setImageResource(
        R.drawable.ic_location
    )
  }

  abstract fun getButtonLabel(): String

  abstract fun getMessage(): String

  abstract fun getTitle(): String

  abstract fun onConfirm()
}
