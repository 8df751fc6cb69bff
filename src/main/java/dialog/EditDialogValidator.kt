/*
 * Accepts input when the dialog allows empty values or the text has a non-whitespace character;
 * both kinds behave the same.
 */
package dialog

class EditDialogValidator(
    val editDialog: EditDialog,
    val kind: Int,
) : Function1<String, Boolean> {

    override fun invoke(p1: String): Boolean {
        return when (kind) {
            0 -> editDialog.allowEmpty || p1.isNotBlank()
            else -> editDialog.allowEmpty || p1.isNotBlank()
        }
    }
}
