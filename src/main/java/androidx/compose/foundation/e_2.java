/*
 * Turns an indication value into a modifier. Null gives ModifierCompanion.INSTANCE, an Indication
 * becomes an IndicationModifierElement, and any other value goes through a composed
 * IndicationLambda. a_2.c chains this result ahead of its ClickableElement.
 */
package androidx.compose.foundation;

import modifier.ComposedModifier;
import modifier.ModifierCompanion;
import modifier.Modifier2;

import ui.IndicationLambda;

import support.DefaultIndication;
import support.Indication;
import support.InteractionSource;

import interaction.MutableInteractionSource;

import runtime.ComposerLocalKey;

public abstract class e_2 {
    /**
     * Composition-local key created with DefaultIndication.INSTANCE.
     */
    public static final ComposerLocalKey a;

    static {
        DefaultIndication defaultIndication = DefaultIndication.INSTANCE;
        a = new ComposerLocalKey(defaultIndication);
    }

    public static final Modifier2 a(MutableInteractionSource mutableInteractionSource, InteractionSource indication) {
        Modifier2 modifier2 = ModifierCompanion.INSTANCE;
        if (indication == null) {
            return modifier2;
        }
        if (indication instanceof Indication) {
            return new IndicationModifierElement(mutableInteractionSource, (Indication) indication);
        }
        return ComposedModifier.composed(modifier2, new IndicationLambda(1, indication, mutableInteractionSource));
    }
}
