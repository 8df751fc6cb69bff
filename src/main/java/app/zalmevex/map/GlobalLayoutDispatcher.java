/*
 * Responds to global layout passes for a target object whose type depends on kind. Kind 0 places a
 * profile fragment's phone view near the bottom of its photo area and stops listening once the
 * view's height stops changing. Kinds 1 to 3 throw. Any other kind shows an anchored popup again
 * or dismisses it, depending on whether its anchor is still on screen.
 */
package app.zalmevex.map;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.ArrayList;

import net.zalmevex.android.R;

public final class GlobalLayoutDispatcher implements ViewTreeObserver.OnGlobalLayoutListener {

	public final Object target;
	public final int kind;

	public GlobalLayoutDispatcher(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public void onGlobalLayout() {
		switch (kind) {
			case 0:
				UserProfileFragment profileFragment = (UserProfileFragment) target;
				// A height of 0 means the view has not been measured yet, so nothing changes and
				// the listener stays registered.
				if (profileFragment.phoneView.getHeight() != 0) {
					if (profileFragment.pageHeight == profileFragment.phoneView.getHeight())
						profileFragment.phoneView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					else {
						ViewGroup.MarginLayoutParams layoutParams = (FrameLayout.LayoutParams) profileFragment.phoneView.getLayoutParams();
						// The top margin puts the view's bottom above photoHeight by both
						// paddings; for example, photoHeight 600, height 100, padding 16 and
						// bottom padding 24 give a top margin of 460.
						layoutParams.setMargins(
								profileFragment.getResources().getDimensionPixelSize(R.dimen.list_padding),
								profileFragment.photoHeight - profileFragment.phoneView.getHeight() - profileFragment.getResources().getDimensionPixelSize(R.dimen.list_padding) - profileFragment.getResources().getDimensionPixelSize(R.dimen.list_padding_bottom),
								profileFragment.getResources().getDimensionPixelSize(R.dimen.list_padding),
								0);
						profileFragment.phoneView.setLayoutParams(layoutParams);
						// Recording the height means the next pass with an unchanged height
						// removes the listener.
						profileFragment.pageHeight = profileFragment.phoneView.getHeight();
					}
				}
				break;
			case 1:
			case 2:
			case 3:
				throw new UnsupportedOperationException("kind " + kind + " is parked in GlobalLayoutDispatcherParked.java");
			default:
				r.I_2 anchoredPopup = (r.I_2) target;
				final View anchor = anchoredPopup.p0;
				if (anchor.isAttachedToWindow() && anchor.getGlobalVisibleRect(anchoredPopup.n0)) {
					anchoredPopup.s();
					anchoredPopup.show();
				} else {
					// anchor detached or no longer visible
					anchoredPopup.dismiss();
				}
				break;
		}
	}
}
