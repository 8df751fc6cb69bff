/*
 * Full-screen, swipeable viewer for album images that opens either at a given position or at the
 * image with a given id. In default-album mode the list comes from AlbumCache for the group and
 * deleting is allowed. Otherwise the list is the member's images from DataStore, and delete is
 * hidden. The current page sets the action bar, which shows the uploader's name and the creation
 * time. It also decides whether save, share and delete are enabled: these need the page's image to
 * be loaded and no deletion to be running. After a deletion the list is reread from the cache and
 * the viewer steps back one page. The activity closes if no images are left, and it always reports
 * RESULT_OK.
 */
package net.zalmevex.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalmevex.android.R;
import net.zalmevex.model.ImageModel;
import net.zalmevex.model.UserModel;
import net.zalmevex.persistance.DataStore;
import net.zalmevex.persistance.DeleteImageFromAlbumTask;
import net.zalmevex.ui.DialogHelper;
import net.zalmevex.ui.ImageActionHelper;
import net.zalmevex.ui.album.AlbumCache;
import net.zalmevex.ui.loading.LoadingDialog;
import net.zalmevex.ui.viewpager.ImagePagerAdapter;
import net.zalmevex.ui.widget.RelativeTimeTextView;
import net.zalmevex.util.ActionBarUtils;

public class AlbumSliderActivity extends BaseActivity {

	public static final String STARTING_POSITION = "starting_position";
	public static final String STARTING_MODEL_ID = "starting_model_id";
	/**
	 * Holds the group id, which is used as the AlbumCache key and as the key in the deletion map.
	 */
	public static final String STARTING_ALBUM = "album_circle";
	public static final String USE_DEFAULT_ALBUM = "use_default_album";
	/**
	 * Holds the member id whose images are shown when the default album is not used.
	 */
	public static final String USE_ALBUM_FROM_MEMBER = "use_album_from_member";

	ImagePagerAdapter pagerAdapter;
	String albumCircle;
	private int position;
	private String startModelId;
	ViewPager pager;
	/**
	 * True means the group album from the cache with delete available; false means the member's
	 * list with delete hidden.
	 */
	private boolean useDefaultAlbum = true;
	private String memberId;
	LoadingDialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_slider_activity);

		// All extras are read from getExtras(), so the launching intent has to carry a bundle.
		position = getIntent().getExtras().getInt(STARTING_POSITION, 0);
		startModelId = getIntent().getExtras().getString(STARTING_MODEL_ID);
		useDefaultAlbum = getIntent().getExtras().getBoolean(USE_DEFAULT_ALBUM, true);
		albumCircle = getIntent().getExtras().getString(STARTING_ALBUM);
		memberId = getIntent().getExtras().getString(USE_ALBUM_FROM_MEMBER);

		List<ImageModel> images;

		if (useDefaultAlbum) {
			images = AlbumCache.getImages(albumCircle);
		} else {
			images = DataStore.from(this).getImageModelList(memberId);
			// Sets position to the index of the first image with a matching id: ids [a, b, c]
			// searched for "b" give 1. If nothing matches, position ends up equal to the list
			// size.
			if (!TextUtils.isEmpty(startModelId)) {
				position = 0;
				for (ImageModel image : images) {
					if (!startModelId.equals(image.getId())) {
						position++;
					} else {
						break;
					}
				}
			}
		}

		pager = (ViewPager) findViewById(R.id.view_pager);
		// Keeps two pages on each side of the current one alive.
		pager.setOffscreenPageLimit(2);

		pagerAdapter = new ImagePagerAdapter(this, images, sliderListener);
		pager.setAdapter(pagerAdapter);

		// The page is set without animation before the listener is attached, so the first page
		// does not fire onPageSelected. That is why updateActionBar is called directly afterwards.
		pager.setCurrentItem(position, false);
		pager.setOnPageChangeListener(pageListener);
		updateActionBar();
	}

	/**
	 * With no model for the current page the plain album title is shown. Otherwise a fresh title
	 * layout is inflated on each call and replaces the previous custom view.
	 */
	private void updateActionBar() {
		ActionBar actionBar = getSupportActionBar();

		ImageModel model = pagerAdapter.getImageModel(pager.getCurrentItem());
		if (model == null) {
			ActionBarUtils.setTitle(actionBar, R.string.actionbar_title_album);
		} else {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);

			LayoutInflater inflater = getLayoutInflater();
			View titleLayout = inflater.inflate(R.layout.profile_title, null);
			titleLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.spacing_medium), 0, 0, 0);

			TextView memberTitle = (TextView) titleLayout.findViewById(R.id.member_title);
			RelativeTimeTextView memberText = (RelativeTimeTextView) titleLayout.findViewById(com.zendesk.sdk.R.id.time);

			// model.getUser() can return null
			UserModel user = model.getUser();
			// A missing user is shown as a deleted member rather than left blank.
			String displayName = user != null ? user.getName() : getString(R.string.member_model_deleted);
			memberTitle.setText(displayName);
			if (model.getCreated() != null) {
				memberText.setDate(model.getCreated());
			}

			actionBar.setCustomView(titleLayout);
		}
	}

	/**
	 * Handed to the pager adapter so it can show or hide the action bar and ask for the options
	 * menu to be rebuilt.
	 */
	SliderActionListener sliderListener = new SliderActionListener() {
		@Override
		public void toggleActionBar() {
			ActionBar actionBar = getSupportActionBar();
			if (actionBar.isShowing()) {
				actionBar.hide();
			} else {
				actionBar.show();
			}
		}

		@Override
		public void refreshOptionsMenu() {
			supportInvalidateOptionsMenu();
		}
	};

	ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Stores the page so that deleteCallback can step back from it.
			AlbumSliderActivity.this.position = position;
			supportInvalidateOptionsMenu();
			updateActionBar();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.album_slider, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Set to false from the confirmed delete until deleteCallback runs, which disables save, share
	 * and delete in the meantime.
	 */
	boolean actionsEnabled = true;

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// An action counts as available only if loadedImages holds a non-null entry for the
		// current page and actions are enabled. Unavailable icons are dimmed to alpha 125 instead
		// of 255.
		int currentItem = pager.getCurrentItem();
		boolean isModelDownloaded =
				pagerAdapter.loadedImages.containsKey(currentItem) && pagerAdapter.loadedImages.get(currentItem) != null;

		isModelDownloaded = isModelDownloaded && actionsEnabled;

		int alpha = isModelDownloaded ? 255 : 125;
		menu.findItem(R.id.menu_save).getIcon().setAlpha(alpha);
		menu.findItem(R.id.menu_save).setEnabled(isModelDownloaded);

		menu.findItem(R.id.menu_share_photo).getIcon().setAlpha(alpha);
		menu.findItem(R.id.menu_share_photo).setEnabled(isModelDownloaded);

		if (useDefaultAlbum) {
			menu.findItem(R.id.menu_delete_image).getIcon().setAlpha(alpha);
			menu.findItem(R.id.menu_delete_image).setEnabled(isModelDownloaded);
		} else {
			menu.findItem(R.id.menu_delete_image).setVisible(false);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean mHandled;

		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				mHandled = true;
				break;
			case R.id.menu_save:
				// Save and share both work on the current page's loaded image together with its
				// model.
				ImageActionHelper actionHelper = new ImageActionHelper(this, pagerAdapter.getImage(pager.getCurrentItem()),
				                                                       pagerAdapter.getImageModel(pager.getCurrentItem()));
				actionHelper.save();

				mHandled = true;
				break;
			case R.id.menu_share_photo:
				ImageActionHelper shareHelper = new ImageActionHelper(this, pagerAdapter.getImage(pager.getCurrentItem()),
				                                                      pagerAdapter.getImageModel(pager.getCurrentItem()));
				shareHelper.share();

				mHandled = true;
				break;
			case R.id.menu_delete_image:

				DialogHelper.showConfirmDialog(this,
				                               R.string.album_dialog_delete_single_title,
				                               R.string.album_dialog_delete_single_message,
				                               android.R.string.ok,
				                               android.R.string.cancel,
				                               (dialog, which) -> {
					                               dialog.dismiss();
					                               // The actions are disabled and the menu rebuilt
					                               // before the task starts, so the same delete cannot
					                               // be started again while it runs.
					                               actionsEnabled = false;
					                               supportInvalidateOptionsMenu();
					                               loadingDialog = LoadingDialog.show(this, "");
					                               Map<String, List<String>> map = new HashMap<>();
					                               // A single-element list with the current image's id,
					                               // keyed by this album.
					                               map.put(albumCircle, Collections.singletonList(
							                               pagerAdapter.getImageModel(pager.getCurrentItem()).getId()));
					                               new DeleteImageFromAlbumTask(map, deleteCallback).execute();
				                               },
				                               (dialog, which) -> dialog.dismiss());

				mHandled = true;
				break;
			default:
				mHandled = super.onOptionsItemSelected(item);
				break;
		}

		return mHandled;
	}

	DeleteImageFromAlbumTask.DeleteImageTaskCallback deleteCallback =
			new DeleteImageFromAlbumTask.DeleteImageTaskCallback() {
		@Override
		public void onDeletionFinished() {
			actionsEnabled = true;

			try {
				loadingDialog.cancel();
				loadingDialog = null;
			} catch (Exception ignored) {
			}
			// Steps back one page: deleting page 3 of 5 leaves the viewer on page 2, and page 0
			// stays at 0.
			if (position > 0) {
				position--;
			}
			List<ImageModel> newList = AlbumCache.getImages(albumCircle);

			if (newList.isEmpty()) {
				finish();
			} else {
				// The adapter gets the new list and is set again, so the pager rebuilds its pages
				// before it jumps to position.
				pagerAdapter.imageModels = newList;
				pager.setAdapter(pagerAdapter);
				pager.setCurrentItem(position, false);
			}

			// RESULT_OK tells AlbumActivity to reload its grid; this also happens when the
			// activity finishes because the album is empty.
			setResult(Activity.RESULT_OK);
		}
	};

	/**
	 * Callbacks through which the pager adapter reaches the activity.
	 */
	public interface SliderActionListener {

		void toggleActionBar();

		void refreshOptionsMenu();
	}


}
