/*
 * The dialog's layout is built once in init: a LinearLayout holding a ProgressBar and a message
 * view that starts hidden, padded by 24dp. Every companion factory ends in the three-argument
 * show, which applies the message and the dismiss listener before showing.
 */
package dialogs

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * The modal spinner shown while a request runs: not cancelable by touching outside, with an
 * optional message beside the spinner. Every factory shows it at once; the caller dismisses it.
 */
open class LoadingDialog(context: Context) : Dialog(context) {

    private val messageView = TextView(context)

    init {
        setCanceledOnTouchOutside(false)
        // The padding converts 24dp to pixels, so a density of 2.0 gives 48.
        val padding = (24 * context.resources.displayMetrics.density).toInt()
        setContentView(LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(ProgressBar(context))
            addView(messageView)
        })
        messageView.setPadding(padding, 0, 0, 0)
        messageView.visibility = android.view.View.GONE
    }

    fun setMessage(message: CharSequence?) {
        messageView.text = message
        // For null or empty text the view is GONE, so it takes no space and its start padding adds
        // no gap beside the spinner.
        messageView.visibility = if (message.isNullOrEmpty()) android.view.View.GONE else android.view.View.VISIBLE
    }

    fun dismissDialog() {
        // The isShowing check makes a second call, or a call after the dialog was closed, do
        // nothing.
        if (isShowing) dismiss()
    }

    companion object {
        @JvmStatic
        fun show(context: Context): LoadingDialog = show(context, null, null)

        @JvmStatic
        fun show(context: Context, message: CharSequence?): LoadingDialog = show(context, message, null)

        @JvmStatic
        fun show(context: Context, message: CharSequence?, onDismiss: DialogInterface.OnDismissListener?): LoadingDialog =
            LoadingDialog(context).also {
                it.setMessage(message)
                it.setOnDismissListener(onDismiss)
                it.show()
            }

        /**
         * create and forContext also show the dialog at once, since they call show.
         */
        @JvmStatic
        fun create(context: Context): LoadingDialog = show(context)

        @JvmStatic
        fun forContext(context: Context): LoadingDialog = show(context)
    }
}
