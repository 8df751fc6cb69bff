/*
 * Appends a FocusableElement bound to the interaction source when z is true, and
 * ModifierCompanion.INSTANCE when it is false.
 */
package androidx.compose.foundation;

import modifier.ModifierCompanion;
import modifier.Modifier2;

import interaction.MutableInteractionSource;

public abstract class d_2 {
    static {
        new FocusableKt$FocusableInNonTouchModeElement$1();
    }

    public static final Modifier2 a(Modifier2 modifier2, boolean z, MutableInteractionSource mutableInteractionSource) {
        return modifier2.then(z ? new FocusableElement(mutableInteractionSource) : ModifierCompanion.INSTANCE);
    }
}
