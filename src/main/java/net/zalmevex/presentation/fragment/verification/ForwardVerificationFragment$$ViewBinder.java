/*
 * Binds the title, progress bar and code field of the forward-verification layout onto the
 * fragment's public fields, after the parent binder has bound the shared views. It also routes
 * retry-button clicks to onRetryClicked. Each lookup uses findRequiredView, so a layout lacking
 * one of these ids fails at bind time rather than leaving a null field. unbind clears the same
 * three fields after the parent has cleared its own.
 */
package net.zalmevex.presentation.fragment.verification;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.zalmevex.android.R;

public class ForwardVerificationFragment$$ViewBinder<T extends ForwardVerificationFragment> extends VerificationFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.intro_fv_title, "field 'title'");
    target.title = finder.castView(view, R.id.intro_fv_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.progress, "field 'processView'");
    target.processView = finder.castView(view, R.id.progress, "field 'processView'");
    view = finder.findRequiredView(source, R.id.registration_code, "field 'codeView'");
    target.codeView = finder.castView(view, R.id.registration_code, "field 'codeView'");
    view = finder.findRequiredView(source, R.id.intro_button_retry, "method 'onRetryClicked'");
    // The debouncing listener drops rapid repeat taps, so one burst of clicks starts at most one
    // retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRetryClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clearing the references after unbind keeps the fragment from holding views of a destroyed
    // layout.
    target.title = null;
    target.processView = null;
    target.codeView = null;
  }
}
