/*
 * Static helpers that append one element to a modifier chain with then() and return the result:
 * brush or solid-color backgrounds, clickable variants and hover tracking. The trailing int is a
 * bitmask of defaults, and a set bit replaces the matching argument with a fixed value before the
 * element is built.
 */
package androidx.compose.foundation;

import modifier.ComposedModifier;
import modifier.Modifier2;
import modifier.ModifierWrapper;

import graphics.Brush;
import graphics.ColorUtils;
import graphics.Shape;

import semantics.Role;

import support.Indication;
import support.InteractionSource;

import interaction.MutableInteractionSource;

import shape.ShapeProvider;

import kotlin.jvm.functions.Function0;

public abstract class a_2 {
    public static Modifier2 a(Modifier2 modifier2, Brush brush, ShapeProvider shapeProvider, int i) {
        Shape shape = shapeProvider;
        // Bit 2 swaps the given shape for ColorUtils.DEFAULT_SHAPE, so with i = 2 the
        // shapeProvider argument is ignored.
        if ((i & 2) != 0) {
            shape = ColorUtils.DEFAULT_SHAPE;
        }
        // The color slot gets 0L and the brush is passed instead.
        return modifier2.then(new BackgroundElement(0L, brush, shape, 1));
    }

    public static final Modifier2 b(Modifier2 modifier2, long color, Shape shape) {
        // Solid-color variant: the brush slot is null and the color is used.
        return modifier2.then(new BackgroundElement(color, null, shape, 2));
    }

    public static Modifier2 c(Modifier2 modifier2, MutableInteractionSource mutableInteractionSource, InteractionSource interactionSource, boolean z, Role role, Function0 onClick, int i) {
        if ((i & 16) != 0) {
            role = null;
        }
        Modifier2 nodeElement;
        // The indication argument picks one of four paths. An Indication is placed inside the
        // ClickableElement, and null builds one with no indication. Any other value is either
        // chained through e_2.a ahead of a plain ClickableElement when a MutableInteractionSource
        // exists, or handed to a c_2 wrapped in ModifierWrapper.
        if (interactionSource instanceof Indication) {
            nodeElement = new ClickableElement(mutableInteractionSource, (Indication) interactionSource, z, null, role, onClick);
        } else if (interactionSource == null) {
            nodeElement = new ClickableElement(mutableInteractionSource, null, z, null, role, onClick);
        } else if (mutableInteractionSource != null) {
            nodeElement = e_2.a(mutableInteractionSource, interactionSource).then(new ClickableElement(mutableInteractionSource, null, z, null, role, onClick));
        } else {
            c_2 componentFactory = new c_2(interactionSource, z, null, role, onClick);
            nodeElement = new ModifierWrapper(componentFactory);
        }
        return modifier2.then(nodeElement);
    }

    public static Modifier2 d(Modifier2 modifier2, boolean z, String str, Function0 onClick, int i) {
        // Bit 1 forces z to true and bit 2 clears str, so i = 3 ignores both of those arguments.
        if ((i & 1) != 0) {
            z = true;
        }
        if ((i & 2) != 0) {
            str = null;
        }
        return ComposedModifier.composed(modifier2, new b_2(z, str, onClick));
    }

    public static Modifier2 e(Modifier2 modifier2, MutableInteractionSource mutableInteractionSource, Function0 onClick) {
        return modifier2.then(new CombinedClickableElement(mutableInteractionSource, onClick));
    }

    public static Modifier2 f(Modifier2 modifier2, MutableInteractionSource mutableInteractionSource) {
        return modifier2.then(new HoverableElement(mutableInteractionSource));
    }
}
