/*
 * Function adapter whose delegate is always SwitchFunction.DISMISS, so every instance equals every
 * other and shares that delegate's hash code.
 */
package functions

class FunctionAdapter : kotlin.jvm.internal.FunctionAdapter {

  override fun getFunctionDelegate(): Function<*> = SwitchFunction.DISMISS

  override fun equals(other: Any?): Boolean {
    if (other is FunctionAdapter && other != null) {
      val delegate = (other as kotlin.jvm.internal.FunctionAdapter).getFunctionDelegate()
      return SwitchFunction.DISMISS == delegate
    }
    return false
  }

  override fun hashCode(): Int = SwitchFunction.DISMISS.hashCode()


}
