package controls;

import android.view.View;

/**
 * One of the tracking-mode switch's buttons.
 */
public interface ModeButton {
  void setOnClickListener(View.OnClickListener listener);
}
