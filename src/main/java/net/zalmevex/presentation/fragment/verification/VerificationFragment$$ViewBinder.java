/*
 * Connects VerificationFragment's layout to its fields. bind looks up the back button, the retry
 * button and the countdown text, failing if any of them is missing, and casts each into the
 * target's field. It also routes back-button clicks to onBackClicked. unbind clears the three
 * fields so the views are no longer held.
 */
package net.zalmevex.presentation.fragment.verification;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.zalmevex.android.R;

public class VerificationFragment$$ViewBinder<T extends VerificationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.intro_button_back, "field 'backButton' and method 'onBackClicked'");
    target.backButton = finder.castView(view, R.id.intro_button_back, "field 'backButton'");
    // ButterKnife's debouncing listener drops a click that follows another too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.intro_button_retry, "field 'retryButton'");
    target.retryButton = finder.castView(view, R.id.intro_button_retry, "field 'retryButton'");
    view = finder.findRequiredView(source, R.id.intro_countdown, "field 'countDownView'");
    target.countDownView = finder.castView(view, R.id.intro_countdown, "field 'countDownView'");
  }

  @Override public void unbind(T target) {
    target.backButton = null;
    target.retryButton = null;
    target.countDownView = null;
  }
}
