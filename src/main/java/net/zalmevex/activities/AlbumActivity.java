/*
 * Shows the active group's photo album as a grid, where a tap opens a full-screen slider and a
 * long press starts a contextual selection mode for deleting images or selecting all of them.
 * Which images are selected is kept in GalleryAdapter, and a non-null actionMode marks that
 * selection mode is on. Deleting runs a DeleteImageFromAlbumTask; its callback closes the loading
 * dialog, ends selection mode and reloads the adapter. The grid and the empty-album label are also
 * reloaded when an account-refresh broadcast arrives and when the slider returns RESULT_OK.
 */
package net.zalmevex.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalmevex.android.R;
import net.zalmevex.analytics.AnalyticsTracker;
import net.zalmevex.api.FamilonetException;
import net.zalmevex.persistance.DataStore;
import net.zalmevex.persistance.DeleteImageFromAlbumTask;
import net.zalmevex.presentation.view.TrackingView;
import net.zalmevex.receiver.AccountRefreshListener;
import net.zalmevex.ui.DialogHelper;
import net.zalmevex.ui.album.GalleryAdapter;
import net.zalmevex.ui.loading.LoadingDialog;
import net.zalmevex.util.ActionBarUtils;

public class AlbumActivity extends BaseActivity
		implements ActionMode.Callback, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/**
	 * Registered in onCreate and unregistered in onDestroy; it reloads the grid whenever the
	 * account-refreshed broadcast arrives.
	 */
	private AccountRefreshListener accountReceiver;
	private String groupId;
	private TextView emptyView;
	private GridView gridView;

	private GalleryAdapter galleryAdapter;
	/**
	 * Non-null only while selection mode is active; onItemClick and onItemLongClick branch on it,
	 * and onDestroyActionMode sets it back to null.
	 */
	private ActionMode actionMode;

	/**
	 * Set when a deletion starts and cleared again by deletionCallback.
	 */
	private LoadingDialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.album_activity);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		groupId = DataStore.from(this).getActiveGroupId();
		emptyView = (TextView) findViewById(R.id.empty_album_element);
		FrameLayout.LayoutParams layoutParams =
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				                             FrameLayout.LayoutParams.WRAP_CONTENT);

		// Side margins are one seventh of the screen width, using integer division: a 1080 px wide
		// screen gives 154 px on each side.
		int spacing = getResources().getDisplayMetrics().widthPixels / 7;

		layoutParams.setMargins(spacing, getResources().getDimensionPixelSize(R.dimen.spacing_large), spacing, 0);

		emptyView.setLayoutParams(layoutParams);

		gridView = (GridView) findViewById(R.id.asset_grid);
		gridView.setSelector(android.R.color.transparent);

		galleryAdapter = new GalleryAdapter(this, this, this, groupId);

		gridView.setAdapter(galleryAdapter);

		// Sets the empty label right away, before any refresh has happened.
		updateEmptyView();

		ActionBarUtils.setTitle(getSupportActionBar(), R.string.actionbar_title_album);

		accountReceiver = new AccountRefreshListener() {
			@Override
			public void onAccountRefreshError(FamilonetException ignored) {
			}

			@Override
			public void onAccountRefreshed(boolean memberJoined, boolean success, String inviteNumber) {
				if (galleryAdapter != null) {
					galleryAdapter.refresh();
					updateEmptyView();
				}
			}
		};

		// The listener only receives broadcasts with this exact action string, and it stays
		// registered until onDestroy.
		registerReceiver(accountReceiver, new IntentFilter("net.zalmevex.android.ACCOUNT_REFRESHED"));
		AnalyticsTracker.getInstance(this).track("Gallery viewed", groupId);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any exception from unregistering is caught and passed on with its message, so it cannot
		// break teardown.
		try {
			unregisterReceiver(accountReceiver);
		} catch (Exception e) {
			d.a.a_2.b(e, e.getMessage());
		}
	}

	/**
	 * Shows the label when the adapter has zero items and hides it otherwise; does nothing if the
	 * adapter has not been created yet.
	 */
	private void updateEmptyView() {
		if (galleryAdapter != null) {
			if (galleryAdapter.getCount() == 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		mode.getMenuInflater().inflate(R.menu.album_actionmode, menu);
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Returning false tells the framework that the menu was not changed.
		return false;
	}

	/**
	 * Delete asks for confirmation before doing anything. Select all clears the selection, adds
	 * every index from 0 to images.size()-1 and retitles the mode, so 5 images give a title count
	 * of 5. Only the delete branch reports the item as consumed.
	 */
	@Override
	public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
		boolean consumed = false;

		if (item.getItemId() == R.id.menu_delete_images) {
			DialogHelper.showConfirmDialog(this, R.string.album_dialog_delete_title, R.string.album_dialog_delete_message,
			                               android.R.string.ok, android.R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

					// The dialog has an empty message and stays open until deletionCallback
					// cancels it.
					loadingDialog = LoadingDialog.show(AlbumActivity.this, "");

					Map<String, List<String>> map = new HashMap<>();

					// The task takes a map from album id to image ids; here it has one entry, the
					// active group with its selected ids.
					map.put(groupId, galleryAdapter.getSelectedIds());
					new DeleteImageFromAlbumTask(map, deletionCallback).execute();
				}
			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			consumed = true;

		} else if (item.getItemId() == R.id.menu_select_all) {
			// Clearing first keeps positions that were already selected from being added twice.
			galleryAdapter.selectedPositions.clear();
			for (int i = 0; i < galleryAdapter.images.size(); i++) {
				galleryAdapter.selectedPositions.add(i);
			}
			galleryAdapter.notifyDataSetChanged();
			mode.setTitle(getString(R.string.actionbar_title_delete_items, galleryAdapter.getSelectedCount()));
		}
		return consumed;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// Runs however the mode ends (back, finish after deletion, or an emptied selection), so
		// the selection is cleared and the grid redrawn without highlights.
		galleryAdapter.selectedPositions.clear();
		galleryAdapter.notifyDataSetChanged();
		actionMode = null;
	}

	/**
	 * Cancelling is wrapped in a try block because loadingDialog may already be null. Finishing
	 * the action mode clears the selection through onDestroyActionMode, and only then is the
	 * adapter reloaded and the empty label updated.
	 */
	private DeleteImageFromAlbumTask.DeleteImageTaskCallback deletionCallback =
			new DeleteImageFromAlbumTask.DeleteImageTaskCallback() {
				@Override
				public void onDeletionFinished() {
					try {
						loadingDialog.cancel();
						loadingDialog = null;
					} catch (Exception ignored) {
					}

					if (actionMode != null) {
						actionMode.finish();
					}

					galleryAdapter.refresh();
					updateEmptyView();
				}
			};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// In selection mode a tap toggles the item, and removing the last selected item ends the
		// mode.
		if (actionMode != null) {
			galleryAdapter.toggleSelection(position);
			actionMode.setTitle(getString(R.string.actionbar_title_delete_items, galleryAdapter.getSelectedCount()));

			if (galleryAdapter.getSelectedCount() == 0) {
				if (actionMode != null) {
					actionMode.finish();
					actionMode = null;
				}
			}


		} else {
			// Outside selection mode the slider opens at the tapped position for this group;
			// request code 100 is matched in onActivityResult.
			Intent intent = new Intent(this, AlbumSliderActivity.class);
			intent.putExtra(AlbumSliderActivity.STARTING_POSITION, position);
			intent.putExtra(AlbumSliderActivity.STARTING_ALBUM, groupId);
			startActivityForResult(intent, 100);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// A long press starts selection mode only when it is not already active; otherwise it
		// returns false.
		if (actionMode == null) {
			view.setSelected(true);
			galleryAdapter.toggleSelection(position);

			actionMode = startSupportActionMode(this);
			// The tag stores the pressed view and its position.
			actionMode.setTag(new Object[]{view, position});
			actionMode.invalidate();
			actionMode.setTitle(getString(R.string.actionbar_title_delete_items, galleryAdapter.getSelectedCount()));

			return true;
		}

		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The slider sets RESULT_OK after a deletion, which means the album changed and the grid
		// has to be reloaded.
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			galleryAdapter.refresh();
			updateEmptyView();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean mHandled;

		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				mHandled = true;
				break;
			default:
				mHandled = super.onOptionsItemSelected(item);
				break;
		}

		return mHandled;
	}

	@Override
	public boolean isTrackingEnabled() {
		return TrackingView.Tracker.isTrackingEnabled(getTrackingId(), this);
	}

	@Override
	public String getTrackingId() {
		return TrackingView.Tracker.getTrackingId(getClass());
	}
}
