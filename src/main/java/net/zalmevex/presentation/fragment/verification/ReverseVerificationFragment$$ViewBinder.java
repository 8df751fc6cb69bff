/*
 * Binds the title, the verification progress view and the account-refresh progress bar of the
 * reverse-verification layout, after the parent binder has bound the shared views. It also routes
 * retry clicks to onRetryClicked. Each lookup uses findRequiredView, so a missing id fails at bind
 * time. The view with id intro_networkaction goes to processViewVerification, and the view with id
 * progress goes to processViewAccountRefresh. unbind clears all three fields after the parent
 * unbind.
 */
package net.zalmevex.presentation.fragment.verification;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.zalmevex.android.R;

public class ReverseVerificationFragment$$ViewBinder<T extends ReverseVerificationFragment> extends VerificationFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.intro_rv_title, "field 'title'");
    target.title = finder.castView(view, R.id.intro_rv_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.intro_networkaction, "field 'processViewVerification'");
    target.processViewVerification = finder.castView(view, R.id.intro_networkaction, "field 'processViewVerification'");
    view = finder.findRequiredView(source, R.id.progress, "field 'processViewAccountRefresh'");
    target.processViewAccountRefresh = finder.castView(view, R.id.progress, "field 'processViewAccountRefresh'");
    view = finder.findRequiredView(source, R.id.intro_button_retry, "method 'onRetryClicked'");
    // Debouncing means a burst of taps triggers at most one retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRetryClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Null references keep the fragment from holding views of a destroyed layout.
    target.title = null;
    target.processViewVerification = null;
    target.processViewAccountRefresh = null;
  }
}
