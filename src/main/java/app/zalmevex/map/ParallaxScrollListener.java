/*
 * Moves the tracking switch's parent up by half of the summed vertical scroll; for example, after
 * scrolling 200 px down its Y is -100.
 */
package app.zalmevex.map;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ParallaxScrollListener extends RecyclerView.OnScrollListener {

	public int totalDy;
	public final GroupListFragment fragment;

	public ParallaxScrollListener(GroupListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		totalDy += dy;
		((View) fragment.trackingSwitch.getParent()).setY(-totalDy / 2f);
	}
}
