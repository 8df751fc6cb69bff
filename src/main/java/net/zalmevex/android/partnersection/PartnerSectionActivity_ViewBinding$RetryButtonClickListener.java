/*
 * Click listener for the partner section's retry button; its doClick override passes each click to
 * onRetryButtonClicked on the activity given to the constructor.
 */
package net.zalmevex.android.partnersection;

import viewbinding.DebouncingClickListener;

public final class PartnerSectionActivity_ViewBinding$RetryButtonClickListener extends DebouncingClickListener {
  public final PartnerSectionActivity activity;

  public PartnerSectionActivity_ViewBinding$RetryButtonClickListener(PartnerSectionActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public final void doClick() {
    activity.onRetryButtonClicked();
  }
}
