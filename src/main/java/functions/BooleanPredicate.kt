/*
 * Passes a MappingFunction argument and the index to ComposerSetter.evaluate, turning a null
 * result into false.
 */
package functions

class BooleanPredicate(
  private val index: Int,
  private val id: Int
) : (Any?) -> Any? {

  override fun invoke(p1: Any?): Any? = when (id) {
    0 -> ComposerSetter.evaluate(p1 as MappingFunction, this.index)
    else -> ComposerSetter.evaluate(p1 as MappingFunction, this.index)
  } ?: false

}
