package binding;

import android.view.View;

import butterknife.internal.Utils;

/**
 * The view lookups of the checked-in *_ViewBinding classes, handed on to ButterKnife's Utils.
 */
public final class ViewFinder {
  private ViewFinder() {
  }

  public static View findRequiredView(View source, int id, String who) {
    return Utils.findRequiredView(source, id, who);
  }

  public static <T> T castView(View view, int id, String who, Class<T> cls) {
    return Utils.castView(view, id, who, cls);
  }
}
