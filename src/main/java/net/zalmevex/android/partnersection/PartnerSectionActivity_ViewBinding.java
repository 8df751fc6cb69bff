/*
 * Connects a PartnerSectionActivity to views inside a source view. The constructor finds the web
 * view, empty state, progress bar and toolbar by resource id, casts them to their types where
 * needed and stores them in the activity's fields, then attaches a retry click listener. unbind
 * undoes this, clearing the activity's fields and the listener, and may run only once per binding.
 */
package net.zalmevex.android.partnersection;

import binding.ViewFinder;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import net.zalmevex.android.R;

public class PartnerSectionActivity_ViewBinding implements Unbinder {
  public PartnerSectionActivity target;

  /**
   * Kept so unbind can detach the click listener, because the activity has no field for this
   * button.
   */
  public View retryButtonView;

  public PartnerSectionActivity_ViewBinding(final PartnerSectionActivity target, View source) {
    this.target = target;

    View view;
    target.webView = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.activity_partner_section_web_view, "field 'webView'"), R.id.activity_partner_section_web_view, "field 'webView'", WebView.class);
    target.emptyStateView = ViewFinder.findRequiredView(source, R.id.activity_partner_section_empty_state, "field 'emptyStateView'");
    target.progressBar = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'"), R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.toolbar = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = ViewFinder.findRequiredView(source, R.id.activity_partner_section_empty_state_retry_button, "method 'onRetryButtonClicked'");
    retryButtonView = view;
    view.setOnClickListener(new PartnerSectionActivity_ViewBinding$RetryButtonClickListener(target));
  }

  @Override
  public void unbind() {
    PartnerSectionActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before anything else makes a second unbind call fail the null check above.
    this.target = null;

    target.webView = null;
    target.emptyStateView = null;
    target.progressBar = null;
    target.toolbar = null;

    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
  }
}
