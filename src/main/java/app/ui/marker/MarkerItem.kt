package app.ui.marker

import app.ui.node.Node
import media.io.DateComparators

/** The semantics properties of a layout node. */
class MarkerProperties(val values: Map<String, Any?>)

/** A semantics node: its carrier node, whether merging is on, its layout node and properties. */
class MarkerItem(val node: Node, val mergingEnabled: Boolean, val layoutNode: DateComparators, val properties: MarkerProperties)
