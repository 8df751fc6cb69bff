/*
 * The tests run EditDialogFragment on a fresh themed activity. show passes the EditDialog under
 * "arg-edit-dialog" and idles the main looper, so the dialog and its views exist before a test
 * looks them up. The fragment's results stream is subscribed with test() before any click, so
 * every emitted name is captured. The tests cover refusing blank input, trimming the submitted
 * name, cancelling without a result, and a configuration in which an empty value is emitted.
 */
package circles

import android.os.Bundle
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import dialog.EditDialog
import dialog.EditDialogFragment
import dialog.InputKind
import net.zalmevex.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EditDialogTest {

    /**
     * Each call builds its own activity, so fragments shown in different tests never share a
     * fragment manager.
     */
    private fun show(editDialog: EditDialog): EditDialogFragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val fragment = EditDialogFragment()
        fragment.arguments = Bundle().apply { putParcelable("arg-edit-dialog", editDialog) }
        fragment.show(activity.supportFragmentManager, "SingleLineEditTextDialog")
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    @Test
    fun blankNamesAreRefusedAndTheSubmittedNameIsTrimmed() {
        val fragment = show(EditDialog("Change circle name", "Name", "Save", "Cancel", 22, "Family"))
        val dialog = fragment.requireDialog()
        val edit = dialog.findViewById<EditText>(R.id.edit)!!
        val button = dialog.findViewById<TextView>(R.id.button)!!
        // The subscription is made before the clicks, so any value emitted by a click is captured.
        val results = fragment.results.test()

        assertEquals("Family", edit.text.toString())
        edit.setText("   ")
        // The button's enabled state is read only after queued main-thread work has run.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(button.isEnabled)
        // Even when a click reaches the disabled button, it must emit no value.
        button.performClick()
        results.assertNoValues()

        edit.setText("  Friends ")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(button.isEnabled)
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // "  Friends " is emitted trimmed as "Friends", and the dialog closes after submitting.
        results.assertValue("Friends")
        assertFalse(dialog.isShowing)
    }

    @Test
    fun theCancelButtonClosesTheDialogWithoutAResult() {
        val fragment = show(EditDialog("Change circle name", "Name", "Save", "Cancel", 22, "Family"))
        val dialog = fragment.requireDialog() as androidx.appcompat.app.AlertDialog
        val results = fragment.results.test()
        // Casting to AlertDialog gives access to its negative button, which shows the "Cancel"
        // label passed in the EditDialog.
        val cancel = dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE)

        assertTrue(cancel.isShown)
        assertEquals("Cancel", cancel.text.toString())
        cancel.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        results.assertNoValues()
    }

    @Test
    fun emptyInputIsAcceptedWhereTheDialogAllowsIt() {
        // With a null initial text the field starts empty, yet the button is enabled from the
        // start and a click emits "", not nothing.
        val fragment = show(EditDialog(null, null, "Save", 2131100703, "Cancel", InputKind.TEXT_CAP_WORDS, 10, null, true))
        val dialog = fragment.requireDialog()
        val results = fragment.results.test()
        assertTrue(dialog.findViewById<TextView>(R.id.button)!!.isEnabled)
        dialog.findViewById<TextView>(R.id.button)!!.performClick()
        results.assertValue("")
    }
}
