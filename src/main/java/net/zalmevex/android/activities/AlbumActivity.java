/*
 * Shows the active group's photos in a grid. A tap opens the slider screen, and a long press
 * starts a contextual action mode for selecting and deleting photos. onCreate takes the DataStore
 * and the model loader from the app component and finishes at once when no group is active.
 * Otherwise it builds the grid adapter and launches a coroutine that fetches the group's images,
 * then reloads the grid and the empty text. The selection lives in the adapter's
 * selectedPositions. actionMode is set by a long press and cleared whenever the mode ends. An
 * account-refresh broadcast receiver is registered in onCreate and unregistered in onDestroy.
 */
package net.zalmevex.android.activities;

import app.account.AccountRepository;

import app.album.AlbumAdapter;

import compat.ColorCompat;

import app.injection2.AppComponent;

import app.core2.CameraFactory;

import app.di3.LazyScopedProvider;

import app.dialogs.DialogHelper;

import app.zalmevex.dispatch.ActionRunner;

import app.disposables.CompositeDisposable;

import app.logging.Logger2;

import app.notifications.ActivityCallback;

import app.activities.listeners.BaseActivity;

import dialogs.LoadingDialog;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;

import java.util.Collections;
import java.util.List;

import app.coroutines.CoroutineContextFactory;
import app.support.CommonUtils;
import images.GetImagesCoroutine;
import images.ImageInteractor;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.persistance.DataStore;
import android.app.Activity;

public class AlbumActivity extends BaseActivity implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, ActionMode.Callback {
    public static final int DEFAULT_INDEX = 0;
    public ActivityCallback accountRefreshReceiver;
    public ActionMode actionMode;
    public String activeGroupId;
    public AlbumAdapter gridAdapter;
    public LoadingDialog albumSelector;
    /**
     * Model loader from the app component, wrapped so that it is created on its first get.
     */
    public dagger.Lazy scopedProvider;
    public DataStore dataStore;
    public TextView emptyView;
    public final CompositeDisposable subscriptions = new CompositeDisposable();

    /**
     * Delete shows a confirmation dialog and passes this activity and the mode to an ActionRunner
     * as its callback. Select all marks every photo, redraws the grid and puts the new count in
     * the title. Only delete returns true.
     */
    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.deleteAlbum) {
            DialogHelper.showConfirmDialog(this, getString(R.string.title_dialog_delete), getString(R.string.description_dialog_delete), getString(android.R.string.ok), getString(android.R.string.cancel), new ActionRunner(4, this, mode));
            return true;
        }
        if (item.getItemId() == R.id.selectAll) {
            AlbumAdapter gridAdapter = this.gridAdapter;
            // Cleared first so the selection ends up exactly 0 to size - 1; with five photos,
            // positions 0 to 4.
            gridAdapter.selectedPositions.clear();
            for (int i = 0; i < ((List) gridAdapter.photos).size(); i++) {
                gridAdapter.selectedPositions.add(Integer.valueOf(i));
            }
            this.gridAdapter.notifyDataSetChanged();
            mode.setTitle(getString(R.string.fmt_selected_images, new Object[]{Integer.valueOf(this.gridAdapter.selectedPositions.size())}));
        }
        return false;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 is the request code used in onItemClick. Only that combination
        // reloads the grid.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            this.gridAdapter.reload();
            updateEmptyView();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_album);
        AppComponent appComponent = FamilonetApplication.fromContext(this).appComponent;
        // The loader is only wrapped lazily, but the store is fetched at once because the active
        // group is read from it just below.
        this.scopedProvider = LazyScopedProvider.asLazy(appComponent.provideModelLoader);
        this.dataStore = (DataStore) appComponent.provideStore.get();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        this.activeGroupId = this.dataStore.getActiveGroupId();
        // Without an active group there is nothing to show. Finishing here skips the grid, the
        // fetch and the receiver, so later callbacks may find those unset.
        if (this.activeGroupId == null) {
            finish();
            return;
        }
        this.emptyView = (TextView) findViewById(R.id.emptyText);
        ViewGroup.MarginLayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The empty text keeps a seventh of the screen width free on each side, with the FAB
        // margin above. On a 1080-pixel screen each side margin is 154 pixels.
        int width = getResources().getDisplayMetrics().widthPixels / 7;
        lp.setMargins(width, getResources().getDimensionPixelSize(R.dimen.fab_margin), width, 0);
        this.emptyView.setLayoutParams(lp);
        GridView listView = (GridView) findViewById(R.id.albumGridView);
        // A transparent selector means a tap leaves no built-in highlight on the tile.
        listView.setSelector(android.R.color.transparent);
        this.gridAdapter = new AlbumAdapter(this, this, this, this.activeGroupId);
        listView.setAdapter(this.gridAdapter);
        updateEmptyView();
        // The circle's pictures from the backend are stored, then shown (the grid reads the store).
        GetImagesCoroutine fetch = new GetImagesCoroutine((ImageInteractor) CommonUtils.getDependencies(this).getImageInteractorLazy().getValue(),
                Collections.singletonList(this.activeGroupId), 0, result -> {
                    this.gridAdapter.reload();
                    updateEmptyView();
                });
        // The coroutine is scheduled at once with the default start and runs fetch with its
        // continuation. When fetch calls back, the grid and the empty text are refreshed.
        BuildersKt.launch(new CoroutineContextFactory(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> fetch.run(continuation));
        CameraFactory.applyTitle(getSupportActionBar(), R.string.title_activity_gallery);
        this.accountRefreshReceiver = new ActivityCallback(this, 3);
        // Listens for the account-refreshed broadcast until onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter("net.zalmevex.android.ACCOUNT_REFRESHED");
        ColorCompat.registerReceiver(this, this.accountRefreshReceiver, intentFilter, 4);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.subscriptions.dispose();
        // When onCreate returned early, no receiver was registered, and the exception raised here
        // is only logged.
        try {
            unregisterReceiver(this.accountRefreshReceiver);
        } catch (Exception e) {
            Logger2.warn(e);
        }
    }

    /**
     * In selection mode a tap toggles that photo and updates the count, and deselecting the last
     * photo ends the mode. Outside selection mode the slider opens at the tapped position, and its
     * result comes back to onActivityResult.
     */
    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (this.actionMode != null) {
            this.gridAdapter.toggleSelection(position);
            this.actionMode.setTitle(getString(R.string.fmt_selected_images, new Object[]{Integer.valueOf(this.gridAdapter.selectedPositions.size())}));
            if (this.gridAdapter.selectedPositions.size() == 0) {
                ActionMode mode = this.actionMode;
                if (mode != null) {
                    // Finishing the mode also runs onDestroyActionMode, which clears the
                    // selection. actionMode is nulled here too, so the next tap opens the slider
                    // again.
                    mode.finish();
                    this.actionMode = null;
                    return;
                }
                return;
            }
            return;
        }
        Intent intent = new Intent(this, AlbumSliderActivity.class);
        intent.putExtra("starting_position", position);
        intent.putExtra("album_circle", this.activeGroupId);
        startActivityForResult(intent, 100);
    }

    /**
     * Ignored while a selection is already in progress. Otherwise the pressed photo is toggled,
     * the action mode starts with this activity as its callback, and the view and position are
     * kept as the mode's tag.
     */
    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (this.actionMode != null) {
            return false;
        }
        view.setSelected(true);
        this.gridAdapter.toggleSelection(position);
        this.actionMode = startSupportActionMode(this);
        this.actionMode.setTag(new Object[]{view, Integer.valueOf(position)});
        this.actionMode.invalidate();
        this.actionMode.setTitle(getString(R.string.fmt_selected_images, new Object[]{Integer.valueOf(this.gridAdapter.selectedPositions.size())}));
        return true;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_delete_album, menu);
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False tells the framework that the menu was not changed.
        return false;
    }

    /**
     * Runs whenever the mode ends, whether through back, the done button or mode.finish().
     * Clearing and redrawing here ensures no tile stays marked.
     */
    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        AlbumAdapter gridAdapter = this.gridAdapter;
        gridAdapter.selectedPositions.clear();
        gridAdapter.notifyDataSetChanged();
        this.actionMode = null;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button closes the screen; every other item goes to the base class.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    /**
     * Shows the empty text only while the adapter holds no items. Both reload paths in this class
     * call it right after reloading.
     */
    public final void updateEmptyView() {
        AlbumAdapter gridAdapter = this.gridAdapter;
        if (gridAdapter != null) {
            // Before the adapter exists, nothing changes.
            if (gridAdapter.items.size() == 0) {
                this.emptyView.setVisibility(View.VISIBLE);
            } else {
                this.emptyView.setVisibility(View.GONE);
            }
        }
    }
}
