/*
 * Single-argument function whose behaviour is picked by index. Index 0 clears a SearchState, 1 and
 * 2 return TargetRequest.DEFAULT, and any other index evaluates a MappingFunction at 7, with null
 * becoming false.
 */
package functions

class SwitchFunction(
  private val index: Int
) : (Any?) -> Any? {

  override fun invoke(p1: Any?): Any? = when (index) {
    0 -> {
      (p1 as SearchState).clear(false)
      Unit
    }

    1 -> TargetRequest.DEFAULT

    2 -> TargetRequest.DEFAULT

    3 -> ComposerSetter.evaluate(p1 as MappingFunction, 7) ?: false

    else -> ComposerSetter.evaluate(p1 as MappingFunction, 7) ?: false
  }


  companion object {
     val DISMISS = SwitchFunction(0)
     val FIRST = SwitchFunction(1)
     val SECOND = SwitchFunction(2)
     val THIRD = SwitchFunction(3)
     val FOURTH = SwitchFunction(4)
  }
}
