package app.paywall.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import layouts.ColumnPolicies

/** A column's measure policy (foundation's), as an inlined Column takes it. */
object r_2 {
    fun a(arrangement: Arrangement.Vertical, alignment: Alignment.Horizontal, composer: Composer, changed: Int): MeasurePolicy =
        ColumnPolicies.columnMeasurePolicy(arrangement, alignment, composer, changed)
}

/**
 * A composed-modifier factory of the permission screen's column. What R8's merged lambda (kind 3,
 * argument 5) added is not in the tree; the column is given back unchanged.
 */
class K_2(val kind: Int, val argument: Int) : Function3<Modifier, Composer, Int, Modifier> {
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier = modifier
}
