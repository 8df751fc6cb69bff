package app.ui.collection

import app.ui.node.Node

/** A growable stack of nodes over an array. */
class ComposerSetter(private var content: Array<Node?>) {
    private var size = 0

    fun add(node: Node) {
        if (size == content.size) content = content.copyOf(size * 2 + 1)
        content[size++] = node
    }

    fun pop(): Node? = if (size == 0) null else content[--size].also { content[size] = null }
}
