/*
 * Calls the Box, Column and Row scope instances directly, so align and weight modifiers can be
 * built outside those scopes' lambdas.
 */
package layouts;

import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;

/** The scoped modifiers of inlined Box, Column and Row children. */
public final class ScopeModifiers {
    public static Modifier boxAlign(Modifier modifier, Alignment alignment) {
        return BoxScopeInstance.INSTANCE.align(modifier, alignment);
    }

    public static Modifier columnAlign(Modifier modifier, Alignment.Horizontal alignment) {
        return ColumnScopeInstance.INSTANCE.align(modifier, alignment);
    }

    /**
     * Weights start from an empty Modifier and pass fill true, so the child takes all of its
     * share; two children with weight 1f each split the free space evenly.
     */
    public static Modifier columnWeight(float weight) {
        return ColumnScopeInstance.INSTANCE.weight(Modifier.Companion, weight, true);
    }

    public static Modifier rowWeight(float weight) {
        return RowScopeInstance.INSTANCE.weight(Modifier.Companion, weight, true);
    }
}
