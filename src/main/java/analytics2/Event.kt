/*
 * Holds one analytics event: a name and optional params, whose null values are dropped when
 * dispatched.
 */
package analytics2

data class Event(val name: String, val params: Map<String, Any?>?)
