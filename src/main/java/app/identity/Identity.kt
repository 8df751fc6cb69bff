/*
 * Holds an optional user id, device id and untyped property map, all empty by default.
 */
package app.identity

data class Identity(
  val userId: String? = null,
  val deviceId: String? = null,
  val userProperties: Map<*, *> = emptyMap<Any, Any>()
)
