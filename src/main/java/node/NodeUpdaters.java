/*
 * Static copies of ComposeUiNode's companion lambdas, read once when the class loads, so callers
 * can pass the node constructor and its measure-policy, locals, key-hash and modifier setters
 * without going through the companion.
 */
package node;

import androidx.compose.ui.node.ComposeUiNode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** The layout node's constructor and setters that an inlined layout hands to the composer. */
public final class NodeUpdaters {
    public static final Function0<?> factory = ComposeUiNode.Companion.getConstructor();
    public static final Function2<?, ?, ?> setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
    public static final Function2<?, ?, ?> setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
    public static final Function2<?, ?, ?> setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
    public static final Function2<?, ?, ?> setModifier = ComposeUiNode.Companion.getSetModifier();
}
