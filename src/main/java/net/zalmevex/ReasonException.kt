/*
 * Runtime exception that carries an ErrorReason, puts it before its message and its toString, and
 * counts two instances as equal when their reasons are equal.
 */
package net.zalmevex

import result.ErrorReason

class ReasonException(
  @JvmField val reason: ErrorReason
) : RuntimeException(
    reason.toString()
) {
  override val message: String
    get() {
      // The super message is already reason.toString(), so the reason appears twice.
      val superMessage = super.message
      return "$reason - $superMessage"
    }

  public override fun toString(): String {
    val superString = super.toString()
    return "$reason - $superString"
  }

  override fun equals(obj: Any?): Boolean {
    if (this === obj) {
      return true
    }
    if (obj !is ReasonException) {
      return false
    }
    if (reason != obj.reason) {
      return false
    }
    return true
  }

  public override fun hashCode(): Int {
    return reason.hashCode()
  }
}
