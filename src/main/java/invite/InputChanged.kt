/*
 * Join event carrying newly typed code text, stored by JoinViewModel as the code.
 */
package invite

data class InputChanged(val text: String) : JoinEvent() {

    override fun toString(): String {
        return "InputChange(text=" + text + ")"
    }
}
