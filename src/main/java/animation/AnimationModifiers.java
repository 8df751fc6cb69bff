package animation;

import androidx.compose.animation.AnimationModifierKt;
import androidx.compose.ui.Modifier;
import layouts.ScopeModifiers;

/** A row item's equal share of the width, and size changes that animate. */
public final class AnimationModifiers {
    public static Modifier itemModifier() {
        return ScopeModifiers.rowWeight(1f);
    }

    public static Modifier animateContentSize(Modifier modifier) {
        return AnimationModifierKt.animateContentSize$default(modifier, null, null, 3, null);
    }
}
