/*
 * Stateless singleton that reads and writes the ambient and spot shadow colors of an
 * android.view.RenderNode as int colors; each method is a single forwarding call.
 */
package app.action;

import android.view.RenderNode;

import org.jetbrains.annotations.NotNull;

public final class ShadowColorAccessor {
    public static final ShadowColorAccessor INSTANCE = new ShadowColorAccessor();

    public final int getAmbientShadowColor(@NotNull RenderNode renderNode) {
        return renderNode.getAmbientShadowColor();
    }

    public final int getSpotShadowColor(@NotNull RenderNode renderNode) {
        return renderNode.getSpotShadowColor();
    }

    /**
     * Colors are ints here, unlike RenderLayer's long colors, which RenderLayerImpl converts
     * before setting.
     */
    public final void setAmbientShadowColor(@NotNull RenderNode renderNode, int color) {
        renderNode.setAmbientShadowColor(color);
    }

    public final void setSpotShadowColor(@NotNull RenderNode renderNode, int color) {
        renderNode.setSpotShadowColor(color);
    }
}
