/*
 * Implements RenderLayer on an android.graphics.RenderNode. Each setter stores its value in a
 * field and then pushes it to the node, and the getters return those fields, so a value set on the
 * node by other code is not seen here; only getMatrix and hasDisplayList query the node. draw
 * records new content, and setPosition fixes the bounds and the size the draw scope receives.
 * updateClipState combines clipToBounds and outline presence into one of two node clip modes.
 */
package app.action;

import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.RecordingCanvas;
import android.graphics.RenderNode;

import app.ui.density.DisplayDensity;
import app.ui.density.LayoutDirection;
import checks.OffsetChecks;
import drawing.LayerDrawScope;
import geometry.PackedOffset;
import graphics.CanvasAdapter;
import graphics.CanvasWrapper;
import graphics.CloseColor;
import graphics.ColorUtils;
import graphics.ImageState;
import graphics.PlacePresenter;
import graphics.RenderNodeOps;
import messaging.FirebaseMessageTypes;
import sizes.SizeConversions;

import kotlin.jvm.functions.Function1;

public final class RenderLayerImpl implements RenderLayer {
    public final RenderNode renderNode;
    public final LayerDrawScope drawScope;
    public final PlacePresenter drawParams;
    /**
     * Size from the last setPosition, after SizeConversions.toSize; it is 0 until then, and draw
     * hands it to the draw scope as its max size.
     */
    public long size;
    public boolean clipToBounds;
    /**
     * clipOutlineApplied and clipApplied mirror what was last sent to the node, so updateClipState
     * only calls the node when a value changes.
     */
    public boolean clipOutlineApplied;
    public boolean hasOutline;
    public boolean clipApplied;
    /**
     * Fixed at 3 by the constructor, which makes the renderMode test in setCompositingStrategy
     * always pass.
     */
    public final int renderMode;
    public float alpha;
    public float rotationX;
    public float rotationY;
    public float rotationZ;
    public float scaleX;
    public float scaleY;
    public float translationX;
    public float translationY;
    public float shadowElevation;
    public float cameraDistance;
    public long spotShadowColor;
    public long ambientShadowColor;
    public int compositingStrategy;
    /**
     * Created on the first getMatrix call and reused after that; null before then.
     */
    public android.graphics.Matrix matrix;

    public RenderLayerImpl() {
        PlacePresenter placePresenter = new PlacePresenter();
        LayerDrawScope layerDrawScope = new LayerDrawScope();
        this.drawParams = placePresenter;
        this.drawScope = layerDrawScope;
        // The node is named "graphicsLayer". It is initialized and given layer type 0
        // (disableLayer, enableOverlap) before the defaults below are stored.
        RenderNode renderNode = RenderNodeCompat.createGraphicsLayerNode();
        this.renderNode = renderNode;
        this.size = 0L;
        RenderNodeOps.initialize(renderNode);
        applyLayerType(renderNode, 0);
        // These defaults are stored in the fields only; this constructor does not push them to the
        // node.
        this.alpha = 1.0f;
        this.renderMode = 3;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        long j = CloseColor.DEFAULT_SHADOW_COLOR;
        this.spotShadowColor = j;
        this.ambientShadowColor = j;
        this.cameraDistance = 8.0f;
        this.compositingStrategy = 0;
    }

    /**
     * Maps a type to two node switches: 1 enables both layer and overlap, 2 disables both, and any
     * other value, including 0, disables the layer but keeps overlap.
     */
    public static void applyLayerType(RenderNode renderNode, int i) {
        if (i == 1) {
            RenderNodeOps.enableLayer(renderNode);
            RenderNodeOps.enableOverlap(renderNode);
        } else if (i == 2) {
            RenderNodeOps.disableLayer(renderNode);
            RenderNodeOps.disableOverlap(renderNode);
        } else {
            RenderNodeOps.disableLayer(renderNode);
            RenderNodeOps.enableOverlap(renderNode);
        }
    }

    @Override // app.action.RenderLayer
    public final void draw(DisplayDensity density, LayoutDirection layoutDirection, DurationConstants activity, Function1 block) {
        LayerDrawScope layerDrawScope = this.drawScope;
        // Recording starts before the try, and endRecording in the finally runs whether or not the
        // block throws.
        RecordingCanvas beginRecording = this.renderNode.beginRecording();
        try {
            PlacePresenter placePresenter = this.drawParams;
            CanvasWrapper canvasWrapper = placePresenter.wrapper;
            // The wrapper's current native canvas is saved and replaced by the recording canvas,
            // so draws made through the scope's canvas land in the node; the old canvas is put
            // back after the block.
            Canvas canvas = canvasWrapper.nativeCanvas;
            canvasWrapper.nativeCanvas = beginRecording;
            // The scope's params get the density, layout direction, activity, current size and
            // wrapper before the block runs, so the block sees this layer's size.
            FirebaseMessageTypes firebaseMessageTypes = layerDrawScope.params;
            firebaseMessageTypes.setCacheFactory(density);
            firebaseMessageTypes.setCacheStrategy(layoutDirection);
            firebaseMessageTypes.second = activity;
            firebaseMessageTypes.setMaxSize(this.size);
            firebaseMessageTypes.setCacheConfig(canvasWrapper);
            block.invoke(layerDrawScope);
            placePresenter.wrapper.nativeCanvas = canvas;
        } finally {
            this.renderNode.endRecording();
        }
    }

    @Override // app.action.RenderLayer
    public final float getAlpha() {
        return this.alpha;
    }

    @Override // app.action.RenderLayer
    public final long getAmbientShadowColor() {
        return this.ambientShadowColor;
    }

    @Override // app.action.RenderLayer
    public final float getCameraDistance() {
        return this.cameraDistance;
    }

    @Override // app.action.RenderLayer
    public final boolean getClipToBounds() {
        return this.clipToBounds;
    }

    @Override // app.action.RenderLayer
    public final int getCompositingStrategy() {
        return this.compositingStrategy;
    }

    @Override // app.action.RenderLayer
    public final android.graphics.Matrix getMatrix() {
        // The same Matrix object is returned on every call and overwritten by the next one; a
        // caller that keeps it must copy it.
        android.graphics.Matrix matrix = this.matrix;
        if (matrix == null) {
            matrix = new android.graphics.Matrix();
            this.matrix = matrix;
        }
        this.renderNode.getMatrix(matrix);
        return matrix;
    }

    @Override // app.action.RenderLayer
    public final int getRenderMode() {
        return this.renderMode;
    }

    @Override // app.action.RenderLayer
    public final float getRotationX() {
        return this.rotationX;
    }

    @Override // app.action.RenderLayer
    public final float getRotationY() {
        return this.rotationY;
    }

    @Override // app.action.RenderLayer
    public final float getRotationZ() {
        return this.rotationZ;
    }

    @Override // app.action.RenderLayer
    public final float getScaleX() {
        return this.scaleX;
    }

    @Override // app.action.RenderLayer
    public final float getScaleY() {
        return this.scaleY;
    }

    @Override // app.action.RenderLayer
    public final float getShadowElevation() {
        return this.shadowElevation;
    }

    @Override // app.action.RenderLayer
    public final long getSpotShadowColor() {
        return this.spotShadowColor;
    }

    @Override // app.action.RenderLayer
    public final float getTranslationX() {
        return this.translationX;
    }

    @Override // app.action.RenderLayer
    public final float getTranslationY() {
        return this.translationY;
    }

    @Override // app.action.RenderLayer
    public final boolean hasDisplayList() {
        return this.renderNode.hasDisplayList();
    }

    @Override // app.action.RenderLayer
    public final void discardDisplayList() {
        this.renderNode.discardDisplayList();
    }

    @Override // app.action.RenderLayer
    public final void drawInto(ImageState canvas) {
        // Draws the node's recorded content onto the native canvas behind the given ImageState,
        // using the node's current properties.
        CanvasAdapter.toNativeCanvas(canvas).drawRenderNode(this.renderNode);
    }

    @Override // app.action.RenderLayer
    public final void setAlpha(float alpha) {
        this.alpha = alpha;
        RenderNodeOps.setAlpha(this.renderNode, alpha);
    }

    @Override // app.action.RenderLayer
    public final void setAmbientShadowColor(long color) {
        this.ambientShadowColor = color;
        // ColorUtils.toColorInt converts the long color into the int color that RenderNode takes;
        // the field keeps the long as given.
        RenderNodeCompat.setAmbientShadowColor(this.renderNode, ColorUtils.toColorInt(color));
    }

    @Override // app.action.RenderLayer
    public final void setCameraDistance(float cameraDistance) {
        this.cameraDistance = cameraDistance;
        RenderNodeOps.setCameraDistance(this.renderNode, cameraDistance);
    }

    @Override // app.action.RenderLayer
    public final void setClipToBounds(boolean clipToBounds) {
        // Only the flag is stored here; updateClipState changes the node's clip depending on
        // whether an outline is set.
        this.clipToBounds = clipToBounds;
        updateClipState();
    }

    @Override // app.action.RenderLayer
    public final void setCompositingStrategy(int strategy) {
        this.compositingStrategy = strategy;
        // Strategy 1 always sets layer type 1. Any other strategy is passed through because
        // renderMode is 3; e.g. 2 gives type 2 (layer and overlap off) and 0 gives the default
        // type.
        if (strategy != 1 && this.renderMode == 3) {
            applyLayerType(this.renderNode, strategy);
        } else {
            applyLayerType(this.renderNode, 1);
        }
    }

    @Override // app.action.RenderLayer
    public final void setOutline(Outline outline) {
        RenderNodeCompat.setOutline(this.renderNode, outline);
        // A null outline clears hasOutline, which moves clipping from the outline back to the
        // bounds if clipToBounds is set.
        this.hasOutline = outline != null;
        updateClipState();
    }

    @Override // app.action.RenderLayer
    public final void setPivotOffset(long pivotOffset) {
        // An unspecified offset resets the node's pivot; otherwise the packed offset's x and y
        // become the pivot.
        if (OffsetChecks.isUnspecified(pivotOffset)) {
            RenderNodeOps.resetPivot(this.renderNode);
        } else {
            RenderNodeOps.setPivotX(this.renderNode, PackedOffset.getX(pivotOffset));
            RenderNodeOps.setPivotY(this.renderNode, PackedOffset.getY(pivotOffset));
        }
    }

    @Override // app.action.RenderLayer
    public final void setPosition(int left, int top, long size) {
        // Width comes from the high 32 bits and height from the low 32 bits of size, and each is
        // added to left or top; e.g. width 100 and height 50 at (10, 20) gives bounds 10, 20, 110,
        // 70.
        RenderNodeCompat.setPosition(this.renderNode, left, top, ((int) (size >> 32)) + left, ((int) (size & 4294967295L)) + top);
        this.size = SizeConversions.toSize(size);
    }

    @Override // app.action.RenderLayer
    public final void setRotationX(float rotationX) {
        this.rotationX = rotationX;
        RenderNodeOps.setRotationX(this.renderNode, rotationX);
    }

    @Override // app.action.RenderLayer
    public final void setRotationY(float rotationY) {
        this.rotationY = rotationY;
        RenderNodeCompat.setRotationY(this.renderNode, rotationY);
    }

    @Override // app.action.RenderLayer
    public final void setRotationZ(float rotationZ) {
        this.rotationZ = rotationZ;
        RenderNodeCompat.setRotationZ(this.renderNode, rotationZ);
    }

    @Override // app.action.RenderLayer
    public final void setScaleX(float scaleX) {
        this.scaleX = scaleX;
        RenderNodeOps.setScaleX(this.renderNode, scaleX);
    }

    @Override // app.action.RenderLayer
    public final void setScaleY(float scaleY) {
        this.scaleY = scaleY;
        RenderNodeOps.setScaleY(this.renderNode, scaleY);
    }

    @Override // app.action.RenderLayer
    public final void setShadowElevation(float shadowElevation) {
        this.shadowElevation = shadowElevation;
        RenderNodeOps.setElevation(this.renderNode, shadowElevation);
    }

    @Override // app.action.RenderLayer
    public final void setSpotShadowColor(long color) {
        this.spotShadowColor = color;
        RenderNodeCompat.setSpotShadowColor(this.renderNode, ColorUtils.toColorInt(color));
    }

    @Override // app.action.RenderLayer
    public final void setTranslationX(float translationX) {
        this.translationX = translationX;
        RenderNodeCompat.setTranslationX(this.renderNode, translationX);
    }

    @Override // app.action.RenderLayer
    public final void setTranslationY(float translationY) {
        this.translationY = translationY;
        RenderNodeCompat.setTranslationY(this.renderNode, translationY);
    }

    /**
     * With clipToBounds off, neither clip is set. With it on, an outline selects clipToOutline and
     * no outline selects clipToBounds, so at most one is ever true.
     */
    public final void updateClipState() {
        boolean z = false;
        boolean z2 = this.clipToBounds && !this.hasOutline;
        if (this.clipToBounds && this.hasOutline) {
            z = true;
        }
        if (z2 != this.clipApplied) {
            this.clipApplied = z2;
            RenderNodeOps.setClipToBounds(this.renderNode, z2);
        }
        if (z != this.clipOutlineApplied) {
            this.clipOutlineApplied = z;
            RenderNodeOps.setClipToOutline(this.renderNode, z);
        }
    }
}
