package core;

import android.animation.ValueAnimator;
import android.graphics.PorterDuff;

import net.zalmevex.android.ui.profile.GenderSwitchButton;

/**
 * Applies each frame of a colour animation: the gender button's icon takes the animated colour.
 */
public final class AnimatorUpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {
  public final Object target;
  public final int kind;

  public AnimatorUpdateDispatcher(Object target, int kind) {
    this.target = target;
    this.kind = kind;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    GenderSwitchButton button = (GenderSwitchButton) target;
    button.iconDrawable.setColorFilter((Integer) animation.getAnimatedValue(), PorterDuff.Mode.SRC_ATOP);
  }
}
