/*
 * Stateless singleton whose one method calls discardDisplayList on the given
 * android.view.RenderNode and returns nothing.
 */
package app.action;

import android.view.RenderNode;

import org.jetbrains.annotations.NotNull;

public final class DisplayListDiscarder {
    public static final DisplayListDiscarder INSTANCE = new DisplayListDiscarder();

    public final void discardDisplayList(@NotNull RenderNode renderNode) {
        renderNode.discardDisplayList();
    }
}
