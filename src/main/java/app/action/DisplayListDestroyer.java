/*
 * Stateless singleton whose one method calls destroyDisplayListData on the given
 * android.view.RenderNode and returns nothing.
 */
package app.action;

import android.view.RenderNode;

import org.jetbrains.annotations.NotNull;

public final class DisplayListDestroyer {
    public static final DisplayListDestroyer INSTANCE = new DisplayListDestroyer();

    public final void destroyDisplayListData(@NotNull RenderNode renderNode) {
        renderNode.destroyDisplayListData();
    }
}
