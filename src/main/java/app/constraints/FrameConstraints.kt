/*
 * Supplies the ConstraintLayout block for one part of the scanner layout: invoke picks the links
 * with a when over kind, always relative to the frame reference given at construction. The hint is
 * anchored below the frame, and each mask is pinned between the parent's edges and the frame's
 * edges, then stretched to fill the space between them.
 */
package app.constraints

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Places the scanner's parts around its frame: kind 12 the hint below the frame; 13 to 16 the
 * four masks that darken the preview above, below, left and right of the frame.
 */
class FrameConstraints(val frame: ConstrainedLayoutReference, val kind: Int) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            when (kind) {
                12 -> {
                    top.linkTo(frame.bottom, 24.dp)
                    start.linkTo(parent.start, 16.dp)
                    end.linkTo(parent.end, 16.dp)
                    // Width spans the 16 dp margins on both sides; height is not set here.
                    width = Dimension.fillToConstraints
                }
                13 -> {
                    top.linkTo(parent.top)
                    // With its bottom at the frame's top, this mask's height equals the gap above
                    // the frame.
                    bottom.linkTo(frame.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    fill()
                }
                14 -> {
                    top.linkTo(frame.bottom)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    fill()
                }
                15 -> {
                    // The side masks span only the frame's own height, so they do not overlap the
                    // top and bottom masks.
                    top.linkTo(frame.top)
                    bottom.linkTo(frame.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(frame.start)
                    fill()
                }
                else -> {
                    top.linkTo(frame.top)
                    bottom.linkTo(frame.bottom)
                    start.linkTo(frame.end)
                    end.linkTo(parent.end)
                    fill()
                }
            }
        }
    }

    /**
     * Stretches both dimensions to match the four links set just before it.
     */
    private fun ConstrainScope.fill() {
        width = Dimension.fillToConstraints
        height = Dimension.fillToConstraints
    }
}
