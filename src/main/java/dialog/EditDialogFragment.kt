/*
 * Shows a Material alert dialog with one text field, set up from an EditDialog parcelable in the
 * fragment arguments, and hands back the submitted text through a single-value subject.
 * onCreateDialog builds the view and adds two Rx subscriptions to one shared CompositeDisposable,
 * which onDismiss clears. Callers subscribe to results to get the trimmed text.
 */
package dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.editorActions
import com.jakewharton.rxbinding4.widget.textChanges
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.subjects.SingleSubject
import keyboard.showKeyboard
import net.zalmevex.android.R

class EditDialogFragment : DialogFragment() {

    /**
     * Receives at most one value. If the dialog is dismissed before a valid submit, the
     * subscriptions are cleared and nothing is ever emitted here.
     */
    val results = SingleSubject.create<String>()
    private val disposables = CompositeDisposable()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // clear() disposes both subscriptions but keeps the composite usable for later additions,
        // unlike dispose().
        disposables.clear()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws IllegalArgumentException if the fragment is not attached to an activity.
        val activity = requireNotNull(activity)
        val builder = MaterialAlertDialogBuilder(activity, theme)
        builder.setView(R.layout.dialog_edit)

        // The arguments bundle must hold an EditDialog under ARG_EDIT_DIALOG, or the !! throws
        // NullPointerException.
        val editDialog = arguments!!.getParcelable<EditDialog>(ARG_EDIT_DIALOG)!!
        // The empty listener is enough, because an alert dialog button closes the dialog by
        // default.
        builder.setNegativeButton(editDialog.cancelText) { _, _ -> }

        val dialog = builder.create()
        // Installs the content view now, so that the lookups below find its views.
        dialog.create()

        requireNotNull(dialog.findViewById<TextView>(R.id.title)).run {
            val title = editDialog.title
            // Hides the title when it is null, empty or only whitespace.
            isVisible = !title.isNullOrBlank()
            text = editDialog.title
        }

        val edit = requireNotNull(dialog.findViewById<EditText>(R.id.edit))
        edit.run {
            // The when is used as an expression and so must be exhaustive, so any new InputKind
            // value needs a branch here.
            inputType = when (editDialog.inputType) {
                InputKind.TEXT_CAP_WORDS -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
            }

            // Replaces all existing filters, so typed or pasted text is cut off at maxLength.
            filters = arrayOf(InputFilter.LengthFilter(editDialog.maxLength))
            hint = editDialog.hint

            setText("")
            // A null value leaves the field empty.
            editDialog.value?.let {
                append(it)
            }

            showKeyboard()
        }

        requireNotNull(dialog.findViewById<TextView>(R.id.button)).run {
            // buttonColor is a color resource id, resolved against the activity.
            setBackgroundColor(ContextCompat.getColor(activity, editDialog.buttonColor))
            setTextColor(ContextCompat.getColor(activity, R.color.white))
            text = editDialog.buttonText

            // The button is enabled only while the entered text is valid
            disposables += edit.textChanges()
                .map { it.toString() }
                .map(EditDialogValidator(editDialog, 1))
                .subscribeBy(onNext = { isEnabled = it })

            // The first valid submit, by button or keyboard, delivers the text and closes the dialog
            disposables += Observable.merge(clicks(), edit.editorActions().filter { it == EditorInfo.IME_ACTION_DONE }.map { })
                .map { edit.text.toString().trim() }
                .filter { EditDialogValidator(editDialog, 0)(it) }
                .firstOrError()
                .doOnSuccess { dismiss() }
                .subscribe(results::onSuccess, results::onError)
        }

        return dialog
    }

    companion object {

        /**
         * Bundle key under which onCreateDialog reads the EditDialog parcelable.
         */
        private const val ARG_EDIT_DIALOG = "arg-edit-dialog"

    }

}
