/*
 * Pairs a name with a flag; equality compares both fields.
 */
package gatekeeper

data class GateKeeper(
    val name: String,
    val value: Boolean
)
