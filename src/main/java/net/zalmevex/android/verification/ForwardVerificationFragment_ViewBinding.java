/*
 * Binds the forward-verification layout to its fragment. The constructor finds the title, progress
 * bar, code field and retry button in the inflated view and stores them in the fragment's fields.
 * It routes the code field's editor actions and text changes, and the retry button's clicks, to
 * fragment methods. The parent binding is built first and wires the back button, retry button and
 * countdown fields. unbind clears this class's fields and listeners, then the parent's, and a
 * second call throws.
 */
package net.zalmevex.android.verification;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zalmevex.android.R;

public class ForwardVerificationFragment_ViewBinding extends VerificationFragment_ViewBinding {
  /**
   * Held only until unbind; null marks that the bindings were cleared.
   */
  private ForwardVerificationFragment target;

  private View codeEditorView;
  /**
   * Kept so unbind can remove this exact watcher instance; a new one would not match.
   */
  private TextWatcher codeTextWatcher;
  private View retryButtonView;

  public ForwardVerificationFragment_ViewBinding(final ForwardVerificationFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.title = Utils.a(source, R.id.intro_fv_title, "field 'title'", TextView.class);
    target.processView = Utils.a(source, R.id.progress, "field 'processView'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.registration_code, "field 'codeView', method 'onEditorAction', method 'onTextChanged', and method 'afterTextChanged'");
    target.codeView = Utils.b(view, R.id.registration_code, "field 'codeView'", EditText.class);
    codeEditorView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The fragment's return value tells the text view whether the action was consumed.
        return target.onEditorAction(actionId);
      }
    });
    codeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.afterTextChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(codeTextWatcher);
    // The parent binds the retry button as a field only; its click listener is attached here.
    view = Utils.findRequiredView(source, R.id.intro_button_retry, "method 'onRetryClicked'");
    retryButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRetryClicked();
      }
    });
  }

  @Override
  public final void unbind() {
    ForwardVerificationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing fields makes a repeated call hit the exception above.
    this.target = null;

    target.title = null;
    target.processView = null;
    target.codeView = null;

    ((TextView) codeEditorView).setOnEditorActionListener(null);
    ((TextView) codeEditorView).removeTextChangedListener(codeTextWatcher);
    codeTextWatcher = null;
    codeEditorView = null;
    retryButtonView.setOnClickListener(null);
    retryButtonView = null;

    // The parent runs last, so its back-button listener and fields are cleared after this
    // subclass's.
    super.unbind();
  }
}
