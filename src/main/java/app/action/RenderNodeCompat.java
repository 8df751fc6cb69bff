/*
 * Static one-line wrappers over platform calls. They create android.graphics.RenderNode instances
 * under fixed debug names; set node position, rotation, translation and shadow colors; and offset
 * nodes. Others turn off force dark on a View, enable TLS session tickets through SSLSockets, and
 * save styleable attribute data for a CoordinatorLayout or RecyclerView. None of them keeps state.
 */
package app.action;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.graphics.RenderNode;
import android.net.ssl.SSLSockets;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import javax.net.ssl.SSLSocket;

public abstract class RenderNodeCompat {
    public static void disableForceDark(View view) {
        view.setForceDarkAllowed(false);
    }

    /**
     * SSLSockets.setUseSessionTickets throws IllegalArgumentException if the socket is not one
     * that the platform's SSLSockets supports.
     */
    public static void enableSessionTickets(SSLSocket socket) {
        SSLSockets.setUseSessionTickets(socket, true);
    }

    /**
     * The string is only the node's name; the three factories differ in nothing else.
     */
    public static RenderNode createComposeNode() {
        return new RenderNode("Compose");
    }

    public static RenderNode createEdgeEffectNode() {
        return new RenderNode("AndroidEdgeEffectOverscrollEffect");
    }

    public static RenderNode createGraphicsLayerNode() {
        return new RenderNode("graphicsLayer");
    }

    public static void offsetLeftAndRight(RenderNode renderNode, int i) {
        renderNode.offsetLeftAndRight(i);
    }

    public static void offsetTopAndBottom(RenderNode renderNode, int i) {
        renderNode.offsetTopAndBottom(i);
    }

    public static void saveCoordinatorLayoutAttributes(CoordinatorLayout coordinatorLayout, Context context, int[] iArr, AttributeSet attributeSet, TypedArray typedArray) {
        // Passes a fixed default style attribute id, with 0 as the default style resource; the
        // RecyclerView variant takes its attribute id from the caller.
        coordinatorLayout.saveAttributeDataForStyleable(context, iArr, attributeSet, typedArray, 2130968882, 0);
    }

    public static void saveRecyclerViewAttributes(RecyclerView chatRecyclerView, Context context, int[] iArr, AttributeSet attributeSet, TypedArray typedArray, int i) {
        chatRecyclerView.saveAttributeDataForStyleable(context, iArr, attributeSet, typedArray, i, 0);
    }

    public static void setAmbientShadowColor(RenderNode renderNode, int i) {
        renderNode.setAmbientShadowColor(i);
    }

    public static void setOutline(RenderNode renderNode, Outline outline) {
        renderNode.setOutline(outline);
    }

    /**
     * The arguments are left, top, right and bottom, not a width and height.
     */
    public static void setPosition(RenderNode renderNode, int i, int i2, int i3, int i4) {
        renderNode.setPosition(i, i2, i3, i4);
    }

    public static void setRotationY(RenderNode renderNode, float f) {
        renderNode.setRotationY(f);
    }

    public static void setRotationZ(RenderNode renderNode, float f) {
        renderNode.setRotationZ(f);
    }

    public static void setSize(RenderNode renderNode, int i, int i2) {
        // Places the node at the origin, so the two ints act as width and height; e.g. (100, 50)
        // gives bounds 0, 0, 100, 50.
        renderNode.setPosition(0, 0, i, i2);
    }

    public static void setSpotShadowColor(RenderNode renderNode, int i) {
        renderNode.setSpotShadowColor(i);
    }

    public static void setTranslationX(RenderNode renderNode, float f) {
        renderNode.setTranslationX(f);
    }

    public static void setTranslationY(RenderNode renderNode, float f) {
        renderNode.setTranslationY(f);
    }
}
