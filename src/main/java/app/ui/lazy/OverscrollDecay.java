/*
 * Decay calculator that wraps another one and snaps its result to whole multiples of the paywall's
 * item stride, measured from the current page offset.
 */
package app.ui.lazy;

import animation.AnimationSpec;

import gestures.DecayCalculator;

import mathutil.LongMath;

public final class OverscrollDecay implements DecayCalculator {

    public final PaywallLayoutState state;
    public final DecayCalculator decay;
    public final AnimationSpec animationSpec;

    public OverscrollDecay(PaywallLayoutState state, DecayCalculator decay) {
        this.state = state;
        this.decay = decay;
        this.animationSpec = decay.getAnimationSpec();
    }

    @Override
    public AnimationSpec getAnimationSpec() {
        return animationSpec;
    }

    @Override
    public float calculate(float initialVelocity, float minValue, float maxValue) {
        float delta = decay.calculate(initialVelocity, minValue, maxValue);

        PaywallLayoutKt state = this.state;
        // With no decay motion, an offset of 30, a stride of 200 and snapping give -30 + 200 =
        // 170, which is then clamped to plus or minus maxValue. An offset of 0 returns 0.
        if (delta == 0.0f) {
            int offsetAtStart = state.pageOffset;
            if (offsetAtStart == 0) {
                return 0.0f;
            }
            float dampedOverscroll = offsetAtStart * -1.0f;
            boolean snappedToContent = ((Boolean)state.snappedState.getValue()).booleanValue();

            if (snappedToContent)
                dampedOverscroll += state.itemStride();

            return LongMath.clamp(dampedOverscroll, -maxValue, maxValue);
        }

        int positionIndexInitial = state.pageOffset;
        float itemRelativeDelta = positionIndexInitial * -1.0f;

        // Steps one whole stride at a time until it passes delta. With offset 30, stride 200 and
        // delta 450 the value goes -30, 170, 370, 570. With delta -250 it goes -30, -230, -430.
        while (delta > 0 && itemRelativeDelta < delta) {
            itemRelativeDelta += (float) state.itemStride();
        }

        while (delta < 0 && itemRelativeDelta > delta) {
            itemRelativeDelta -= (float) state.itemStride();
        }

        return itemRelativeDelta;
    }
}
