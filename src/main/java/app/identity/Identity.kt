package app.identity

import kotlin.collections.S_2

/**
 * Every field has a default, so Identity() needs no arguments.
 */
data class Identity(
  val userId: String? = null,
  val deviceId: String? = null,
  val userProperties: Map<*, *> = S_2.c()
)
