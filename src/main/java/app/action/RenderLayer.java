/*
 * Contract for a drawable layer whose transform, alpha, shadow, clip and compositing settings are
 * read and written through paired getters and setters. draw records content by passing a draw
 * scope to the block, and drawInto draws the recorded result onto a canvas. RenderLayerImpl backs
 * it with a RenderNode.
 */
package app.action;

import graphics.ImageState;

import android.graphics.Matrix;
import android.graphics.Outline;

import app.ui.density.DisplayDensity;
import app.ui.density.LayoutDirection;

import kotlin.jvm.functions.Function1;

public interface RenderLayer {
    public static final ComposerSetter companion = ComposerSetter.INSTANCE;

    void draw(DisplayDensity density, LayoutDirection layoutDirection, DurationConstants activity, Function1 block);

    float getAlpha();

    long getAmbientShadowColor();

    float getCameraDistance();

    boolean getClipToBounds();

    int getCompositingStrategy();

    Matrix getMatrix();

    int getRenderMode();

    float getRotationX();

    float getRotationY();

    float getRotationZ();

    float getScaleX();

    float getScaleY();

    float getShadowElevation();

    long getSpotShadowColor();

    float getTranslationX();

    float getTranslationY();

    boolean hasDisplayList();

    void discardDisplayList();

    void drawInto(ImageState canvas);

    void setAlpha(float alpha);

    void setAmbientShadowColor(long j);

    void setCameraDistance(float f);

    void setClipToBounds(boolean z);

    void setCompositingStrategy(int i);

    void setOutline(Outline outline);

    void setPivotOffset(long j);

    /**
     * In RenderLayerImpl the long packs the width in its high 32 bits and the height in its low 32
     * bits; the two ints are left and top.
     */
    void setPosition(int i, int i2, long j);

    void setRotationX(float f);

    void setRotationY(float f);

    void setRotationZ(float f);

    void setScaleX(float f);

    void setScaleY(float f);

    void setShadowElevation(float f);

    void setSpotShadowColor(long j);

    void setTranslationX(float f);

    void setTranslationY(float f);
}
