/*
 * Binds the reverse-verification layout's title, network action view and progress bar into the
 * fragment, and sends retry-button clicks to onRetryClicked. This sits on top of the parent
 * binding for the back button, retry button and countdown. unbind clears these fields and the
 * click listener, then lets the parent clear its own; calling it twice throws.
 */
package net.zalmevex.android.verification;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zalmevex.android.R;
import net.zalmevex.android.intro.NetworkActionView;

public class ReverseVerificationFragment_ViewBinding extends VerificationFragment_ViewBinding {
  private ReverseVerificationFragment target;

  private View retryButtonView;

  public ReverseVerificationFragment_ViewBinding(final ReverseVerificationFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.title = Utils.a(source, R.id.intro_rv_title, "field 'title'", TextView.class);
    target.processViewVerification = Utils.a(source, R.id.intro_networkaction, "field 'processViewVerification'", NetworkActionView.class);
    target.processViewAccountRefresh = Utils.a(source, R.id.progress, "field 'processViewAccountRefresh'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.intro_button_retry, "method 'onRetryClicked'");
    retryButtonView = view;
    // Butter Knife's debouncing listener ignores rapid repeat clicks, so one tap leads to one
    // retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRetryClicked();
      }
    });
  }

  @Override
  public final void unbind() {
    ReverseVerificationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.processViewVerification = null;
    target.processViewAccountRefresh = null;

    retryButtonView.setOnClickListener(null);
    retryButtonView = null;

    super.unbind();
  }
}
