/*
 * Holds a JoinGroupAction and calls onChange only when a different value arrives. onChange must be
 * assigned before that first change.
 */
package functions

import node.HolderBase

class ValueHolder : HolderBase(), ValueSetter {
  lateinit var onChange: (JoinGroupAction) -> Unit
  var value: JoinGroupAction? = null
    private set

  override fun setValue(joinGroupAction: JoinGroupAction) {
    if (value != joinGroupAction) {
      value = joinGroupAction
      onChange(joinGroupAction)
    }
  }


}
