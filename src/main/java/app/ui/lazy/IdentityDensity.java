/*
 * Density whose density and font scale are both 1, so toPx, toDp and intToDp return their input
 * unchanged as floats. The conversions handed to StringBuilderHelper pass this object, so they get
 * the same one-to-one scale.
 */
package app.ui.lazy;

import conversions.StringBuilderHelper;

import units.Density;

public final class IdentityDensity implements Density {

    public IdentityDensity() {
    }

    @Override
    public float getDensity() {
        return 1.0f;
    }

    @Override
    public float getFontScale() {
        return 1.0f;
    }

    @Override
    public long toSp(float f) {
        // Here toDp(f) equals f, so toSp converts the raw value.
        return StringBuilderHelper.toSp(toDp(f), this);
    }

    @Override
    public float toPx(float f) {
        return 1.0f * f;
    }

    @Override
    public float toDp(float f) {
        return f / 1.0f;
    }

    @Override
    public int roundToPx(float f) {
        return StringBuilderHelper.roundToPx(f, this);
    }

    @Override
    public float intToDp(int i) {
        return i / 1.0f;
    }

    @Override
    public long toSize(long j) {
        return StringBuilderHelper.toSize(j, this);
    }

    @Override
    public float textUnitToPx(long j) {
        return StringBuilderHelper.textUnitToPx(j, this);
    }

    @Override
    public float textUnitToDp(long j) {
        return StringBuilderHelper.textUnitToDp(j, this);
    }

    @Override
    public long toDpSize(long j) {
        return StringBuilderHelper.toDpSize(j, this);
    }
}
