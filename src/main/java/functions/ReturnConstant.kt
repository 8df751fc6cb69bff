/*
 * Zero-argument function that returns false for id 0 and Unit for any other id.
 */
package functions

 class ReturnConstant(
   private val id: Int
 ) : () -> Any {

  override fun invoke(): Any = when (id) {
    0 -> false
    else -> Unit
  }

  companion object {
     val RETURN_FALSE = ReturnConstant(0)
     val RETURN_UNIT = ReturnConstant(1)
  }

}
