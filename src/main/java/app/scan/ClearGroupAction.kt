/*
 * Opens the code screen without a group code; both kinds call showGroup(null).
 */
package app.scan

class ClearGroupAction(
    val group: GroupFragment,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> group.showGroup(null)
            else -> group.showGroup(null)
        }
    }
}
