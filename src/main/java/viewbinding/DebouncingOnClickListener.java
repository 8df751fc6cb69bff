package viewbinding;

import android.view.View;

/**
 * ButterKnife's debouncing click listener for the generated click handlers that take no view and
 * are named a().
 */
public abstract class DebouncingOnClickListener extends butterknife.internal.DebouncingOnClickListener {
  @Override
  public final void doClick(View view) {
    a();
  }

  public abstract void a();
}
