/*
 * Holds a list of string ids as an event payload that is compared by value.
 */
package app.events

data class KickedOutOfGroup(val ids: List<String>)
