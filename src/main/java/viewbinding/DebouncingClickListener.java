package viewbinding;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * ButterKnife's debouncing click listener for the generated click handlers, which take no view.
 */
public abstract class DebouncingClickListener extends DebouncingOnClickListener {
  @Override
  public final void doClick(View view) {
    doClick();
  }

  public abstract void doClick();
}
