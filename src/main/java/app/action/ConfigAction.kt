/*
 * Holds two actions on a DrawingCanvas: one does nothing, the other passes the canvas to
 * CollectionHashing.clearDraw with CloseColor.fill.
 */
package app.action

import app.color.CloseColor
import app.drawing.DrawingCanvas
import app.hashing.CollectionHashing

val EmptyAction: (DrawingCanvas) -> Unit = {}

val ResetAction: (DrawingCanvas) -> Unit = {
    CollectionHashing.clearDraw(it, CloseColor.fill, 0L, 126)
}
