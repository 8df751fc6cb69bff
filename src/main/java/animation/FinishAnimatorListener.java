package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import net.zalmevex.android.ui.ProfileCompletionProgressBar;

/**
 * When the progress animation ends at the maximum, the bar shows its finished drawable.
 */
public final class FinishAnimatorListener extends AnimatorListenerAdapter {
  public final ProfileCompletionProgressBar bar;
  public final float progress;

  public FinishAnimatorListener(ProfileCompletionProgressBar bar, float progress) {
    this.bar = bar;
    this.progress = progress;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    if (progress >= bar.maxProgress && bar.finishedDrawable != 0) {
      bar.setImageResource(bar.finishedDrawable);
    }
  }
}
