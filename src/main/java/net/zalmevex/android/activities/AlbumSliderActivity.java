/*
 * Full-screen pager over one group's shared images, opened at a given position or at the image
 * with a given id. onCreate reads the extras, loads the group's image list from the database,
 * works out the start page and sets up the ViewPager with its adapter, page listener and item
 * callback. updateActionBar replaces the title with a custom view that shows the current image's
 * creator and age. The reload item appears only for the default album and is enabled only once the
 * current page's image has loaded while isReady is true. Confirming it hands the position to an
 * AlbumLoadAction.
 */
package net.zalmevex.android.activities;

import app.account.AccountRepository;

import app.circle.model.ZoneRepository;

import app.injection2.AppComponent;

import app.core2.CameraFactory;

import app.di3.LazyScopedProvider;

import app.dialogs.DialogHelper;

import app.disposables.CompositeDisposable;

import app.paging.PageArgs;

import app.share.model.SharedImageModel;

import app.slider.AlbumSliderAdapter;

import app.support.CommonUtils;

import app.activities.listeners.AlbumLoadAction;
import app.activities.listeners.AlbumPageListener;
import app.activities.listeners.BaseActivity;

import analytics.AnalyticsService;

import com.bumptech.glide.AlbumItemListener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.model.Circleable;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.ui.widget.RelativeTimeTextView;

public class AlbumSliderActivity extends BaseActivity {
    public static final int DEFAULT_START = 0;
    public String albumCircleId;
    public final AlbumItemListener callback = new AlbumItemListener(this, 5);
    /**
     * Set to the start page in onCreate; onBackPressed compares it with the pager's current page.
     */
    public int currentPosition;
    public DataStore dataStore;
    /**
     * When false, onPrepareOptionsMenu keeps the reload item disabled whether or not the image has
     * loaded.
     */
    public boolean isReady = true;
    public ZoneRepository modelLoader;
    public dagger.Lazy scopedProvider;
    public final AlbumPageListener pageChangeListener = new AlbumPageListener(this);
    public AlbumSliderAdapter pagerAdapter;
    public int startPosition;
    public String startingModelId;
    public final CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * True unless the screen was opened through startWithModel. In that case the start page is
     * found by id and the reload item is hidden.
     */
    public boolean useDefaultAlbum = true;
    public ViewPager viewPager;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_photo_slider);
        AppComponent appComponent = FamilonetApplication.fromContext(this).appComponent;
        this.scopedProvider = LazyScopedProvider.asLazy(appComponent.provideModelLoader);
        this.dataStore = (DataStore) appComponent.provideStore.get();
        AnalyticsService tracker = (AnalyticsService) appComponent.provideTracker.get();
        this.modelLoader = CommonUtils.getDatabase(this);
        // The intent must carry extras; getExtras returns null for an intent without them, and
        // these reads would throw.
        this.startPosition = getIntent().getExtras().getInt("starting_position", 0);
        this.startingModelId = getIntent().getExtras().getString("starting_model_id");
        this.useDefaultAlbum = getIntent().getExtras().getBoolean("use_default_album", true);
        this.albumCircleId = getIntent().getExtras().getString("album_circle");
        List<SharedImageModel> modelList = this.modelLoader.getCircles(this.albumCircleId);
        // The position is searched by id only when an id was given and the default album is off.
        // With ids a, b and c and a starting id of c, the loop stops at 2. An id that is not in
        // the list leaves startPosition at the list size, one past the last page.
        if (!(this.useDefaultAlbum || TextUtils.isEmpty(this.startingModelId))) {
            this.startPosition = 0;
            for (SharedImageModel imageModel : modelList) {
                if (this.startingModelId.equals(imageModel.getId())) {
                    break;
                }
                this.startPosition++;
            }
        }
        this.viewPager = (ViewPager) findViewById(R.id.pager);
        // Keeps two pages on each side of the current one alive.
        this.viewPager.setOffscreenPageLimit(2);
        this.pagerAdapter = new AlbumSliderAdapter(this, modelList, this.callback);
        this.pagerAdapter.pageArgs = new PageArgs(this.startPosition);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setCurrentItem(this.startPosition, false);
        // The listener is added after setCurrentItem, so the initial jump to the start page does
        // not reach it.
        this.viewPager.addOnPageChangeListener(this.pageChangeListener);
        this.currentPosition = this.startPosition;
        updateActionBar();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.subscriptions.dispose();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_slider, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Read before branching, so a reload confirmation targets the page that was current when
        // the item was tapped.
        int position = this.viewPager.getCurrentItem();
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.reloadImage) {
            DialogHelper.showConfirmDialog(this, getString(R.string.title_dialog_reload), getString(R.string.description_dialog_reload), getString(android.R.string.ok), getString(android.R.string.cancel), new AlbumLoadAction(this, position));
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Puts the current image's creator and age in the action bar. When no image exists at the
     * current index, for instance with an empty list, the plain gallery title is shown instead.
     * Otherwise a freshly inflated custom view replaces the title on each call. An unknown creator
     * shows the default name, and a missing created time leaves the age unset.
     */
    public final void updateActionBar() {
        ActionBar bar = getSupportActionBar();
        AlbumSliderAdapter adapter = this.pagerAdapter;
        int currentItem = this.viewPager.getCurrentItem();
        SharedImageModel imageModel = currentItem < ((List) adapter.images).size() ? (SharedImageModel) ((List) adapter.images).get(currentItem) : null;
        if (imageModel == null) {
            CameraFactory.applyTitle(bar, R.string.title_activity_gallery);
            return;
        }
        bar.setDisplayShowCustomEnabled(true);
        bar.setDisplayShowTitleEnabled(false);
        bar.show();
        View layout = View.inflate(this, R.layout.layout_slider_bar, null);
        TextView titleView = (TextView) layout.findViewById(R.id.creator);
        RelativeTimeTextView timeTextView = (RelativeTimeTextView) layout.findViewById(R.id.age);
        UserModel owner = this.dataStore.getModel(imageModel.getCreator(), UserModel.class);
        titleView.setText(owner != null ? owner.getName() : getString(R.string.default_name));
        if (imageModel.getCreated() != null) {
            timeTextView.setDate(new Date(imageModel.getCreated().getEpochMillis()));
        }
        bar.setCustomView(layout);
    }

    @Override
    public final void onBackPressed() {
        // With no pager the value is -1, which matches no position, so plain back is used.
        int currentItem = this.viewPager != null ? this.viewPager.getCurrentItem() : -1;
        // While still on the start page, the screen closes with its finish transition; after
        // paging elsewhere, plain back navigation applies.
        if (this.currentPosition == currentItem) {
            supportFinishAfterTransition();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Opens the slider at one specific image. Setting use_default_album to false makes onCreate
     * look the model id up in the group's list and hides the reload item. No starting position is
     * sent, so the start index falls back to 0 before the search.
     */
    public static void startWithModel(Activity activity, SharedImageModel model, Circleable group) {
        Intent intent = new Intent(activity, AlbumSliderActivity.class);
        intent.putExtra("use_default_album", false);
        intent.putExtra("starting_model_id", model.getId());
        intent.putExtra("album_circle", group.getCircle());
        activity.startActivity(intent);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        AlbumSliderAdapter adapter = this.pagerAdapter;
        int position = this.viewPager.getCurrentItem();
        // Loaded images are looked up by the pager's current index, boxed as an Integer key.
        HashMap loadedPages = (HashMap) adapter.loadedPages;
        // The action is only enabled once the current page has its image.
        boolean imageLoaded = loadedPages.containsKey(position) && loadedPages.get(position) != null;
        if (!this.isReady) {
            imageLoaded = false;
        }
        // Only the default album offers reload. The icon is drawn at alpha 255 when enabled and at
        // 125, about half, when not.
        if (this.useDefaultAlbum) {
            menu.findItem(R.id.reloadImage).getIcon().setAlpha(imageLoaded ? 255 : 125);
            menu.findItem(R.id.reloadImage).setEnabled(imageLoaded);
        } else {
            menu.findItem(R.id.reloadImage).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }
}
