package media.io

import app.ui.collection.ComposerSetter
import app.ui.marker.MarkerProperties
import app.ui.node.Node

/** A layout node: the head of its modifier node chain and its merged semantics properties. */
class DateComparators(val nodes: NodeChain, private val properties: MarkerProperties?) {
    fun properties(): MarkerProperties? = properties
}

/** The modifier node chain of a layout node. */
class NodeChain(val head: Node)

/** A node that carries semantics; it may merge those of its descendants. */
abstract class SemanticsCarrier : Node() {
    abstract fun mergesDescendants(): Boolean
}

/** A node that hands its work to a chain of delegate nodes. */
open class DelegateHolderNode : Node() {
    var delegate: Node? = null
}

/** The stack of the node walks. */
object EventTextFormatter {
    /** The last node pushed, or null when the stack is empty or absent. */
    fun pop(stack: ComposerSetter?): Node? = stack?.pop()
}
