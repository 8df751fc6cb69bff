/*
 * Binds the countdown text, back button and retry button shared by the verification screens into
 * VerificationFragment, and forwards back-button clicks to onBackClicked. Subclass bindings call
 * this constructor first and this unbind last. Only the back button gets a listener here. unbind
 * removes it and nulls the fields, throwing if called twice.
 */
package net.zalmevex.android.verification;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zalmevex.android.R;

public class VerificationFragment_ViewBinding implements Unbinder {
  private VerificationFragment target;

  private View backButtonView;

  public VerificationFragment_ViewBinding(final VerificationFragment target, View source) {
    this.target = target;

    View view;
    // The back button is looked up once, then used for both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.intro_button_back, "field 'backButton' and method 'onBackClicked'");
    target.backButton = Utils.b(view, R.id.intro_button_back, "field 'backButton'", Button.class);
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackClicked();
      }
    });
    target.retryButton = Utils.a(source, R.id.intro_button_retry, "field 'retryButton'", Button.class);
    target.countDownView = Utils.a(source, R.id.intro_countdown, "field 'countDownView'", TextView.class);
  }

  @Override
  public void unbind() {
    VerificationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.retryButton = null;
    target.countDownView = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
