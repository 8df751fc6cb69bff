package b1

import node.NodeUpdaters

/** The layout node's constructor and setters (ComposeUiNode's companion) under R8's names. */
object j_2 {
    val b: () -> Any? = NodeUpdaters.factory
    val d: Function2<*, *, *> = NodeUpdaters.setModifier
    val e: Function2<*, *, *> = NodeUpdaters.setLocalMap
    val f: Function2<*, *, *> = NodeUpdaters.setMeasurePolicy
    val g: Function2<*, *, *> = NodeUpdaters.setCompositeKeyHash
}
