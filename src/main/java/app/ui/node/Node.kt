package app.ui.node

/**
 * One node of a layout node's modifier chain: the kinds it handles and those of the nodes after it
 * (bit flags), and the next node.
 */
open class Node {
    var kindSet: Int = 0
    var aggregateChildKindSet: Int = 0
    var child: Node? = null

    /** The node itself (a delegate's owner reads it as its node). */
    open val node: Node
        get() = this
}
