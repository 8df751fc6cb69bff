/*
 * Shows one circle's details: collapsing headers with title, member count and premium badge, an
 * avatar, and a member list whose rows are laid out by view type. onCreate wires the member
 * adapter and dependencies, then loads the circle named by the "circle_id_extra" extra and
 * finishes if it is not stored. When the circle is found, it registers an account-refresh
 * receiver, chooses the avatar, binds the rows and starts a coroutine that fetches pictures and
 * binds again. loadCircle repeats the load, bind and avatar steps on a live screen. Renaming runs
 * through an edit dialog and updateCircle. Rx subscriptions share one CompositeDisposable cleared
 * in onDestroy, which also cancels the fetch job and unregisters the receiver.
 */
package net.zalmevex.android.group.detail;

import app.listeners.CallbackDispatcher;
import app.listeners.ClickDispatcher;

import app.dto.serializers.SortComparator;

import app.notifications.ActivityCallback;

import app.account.ZalmevexServiceStarter;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import androidx.core.content.ContextCompat;

import app.alerts.ClientProvider;

import app.groupdetail.members.AppBarOffsetListener;
import app.groupdetail.members.GroupDetailsAction2;
import app.groupdetail.members.GroupDetailsCallback;
import app.groupdetail.members.MemberListAdapter;
import app.groupdetail.members.TaskRunnable;
import app.groupdetail.members.TypefaceWarmup;

import app.adapter2.CallbackAdapter;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.firebase.storage.d_2;

import app.activities.listeners.BaseActivity;

import app.account2.CircleUpdater;

import app.session.InitialsAvatarSource;

import imagesources.RemoteImageSource;

import placeholders.PlaceholderSource;

import common.CameraUpdate;

import dagger.Lazy;

import app.di3.LazyScopedProvider;

import app.di2.ObservableFactory;

import images.ImageLoader;

import singles.UserSingle;

import api.UserApi;

import dialogs.LoadingDialog;

import onboarding.AccountSetupTask;

import dialog.InputKind;
import dialog.EditDialog;

import app.maps.UiHelpers;

import app.ui.UiUtils;

import app.billing.BillingManager;


import app.injection2.AppComponent;

import app.support.CommonUtils;

import app.coroutines.CoroutineContextFactory;
import images.GetImagesCoroutine;
import images.ImageInteractor;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.model.CircleModel;
import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.ui.widget.GroupDetailsHeaderView;
import net.zalmevex.backend.api.dto.UpdateCircleRequest;

public class GroupDetailsActivity extends BaseActivity {

  public static final int UNSET_FLAG = 0;

  /**
   * Holds the user request, the rename dialog and update subscriptions, and the member jobs
   * through the alias below.
   */
  public final CompositeDisposable disposables = new CompositeDisposable();
  /** The member menu's backend jobs (ActionRunner 3), cancelled with the screen's subscriptions. */
  public final CompositeDisposable jobs = disposables;

  public Toolbar toolbar;
  public CollapsingToolbarLayout collapsingToolbar;
  public AppBarLayout appBar;
  public GroupDetailsHeaderView headerView;
  public GroupDetailsHeaderView compactHeaderView;
  public ImageView avatarView;

  public String circleId;
  public CircleModel circle;
  public MemberListAdapter membersAdapter;
  public DataStore dataStore;
  /**
   * Wrapped with LazyScopedProvider.lazy and read with get() only inside updateCircle.
   */
  public Lazy circleUpdateProvider;
  public ClientProvider repository;
  public ObservableFactory settingsStore;
  public ImageLoader avatarLoader;
  public Scheduler flagsStore;
  public BillingManager premiumChecker;
  public ActivityCallback accountReceiver;
  /**
   * Set only when a circle was found; kept so onDestroy can cancel the fetch.
   */
  private Job imageFetchJob;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppComponent component = FamilonetApplication.fromContext(this).component;
    // activityModule wraps this activity and is passed to each avatar source and action object the
    // adapter receives.
    CameraUpdate activityModule = new CameraUpdate(this);
    AppComponent appComponent = component.root;

    FamilonetApplication application = (FamilonetApplication) appComponent.applicationProvider.get();
    ZalmevexServiceStarter serviceStarter = (ZalmevexServiceStarter) appComponent.serviceStarterProvider.get();

    membersAdapter = new MemberListAdapter(
            application,
            new InitialsAvatarSource(
                    15,
                    activityModule,
                    serviceStarter,
                    false
            ),
            new GroupDetailsAction2(activityModule, 1),
            new TaskRunnable(1, activityModule, (CircleUpdater) appComponent.circleUpdaterProvider.get()),
            new CallbackAdapter(activityModule, 3),
            new GroupDetailsAction2(activityModule, 2),
            new GroupDetailsAction2(activityModule, 0)
    );

    dataStore = (DataStore) appComponent.dataStoreProvider.get();
    circleUpdateProvider = LazyScopedProvider.lazy(appComponent.circleUpdaterProvider);
    repository = (ClientProvider) appComponent.clientProviderProvider.get();
    settingsStore = (ObservableFactory) appComponent.observableFactoryProvider.get();
    avatarLoader = (ImageLoader) appComponent.imageLoaderProvider.get();
    flagsStore = (Scheduler) appComponent.rxSchedulersProvider.get();
    premiumChecker = (BillingManager) appComponent.billingManagerProvider.get();

    setContentView(R.layout.activity_group_details);

    toolbar = (Toolbar) findViewById(R.id.toolbar);
    collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbar);
    appBar = (AppBarLayout) findViewById(R.id.appBar);
    headerView = (GroupDetailsHeaderView) findViewById(R.id.headerView);
    compactHeaderView = (GroupDetailsHeaderView) findViewById(R.id.compactHeaderView);
    avatarView = (ImageView) findViewById(R.id.avatarView);

    // circleId is kept even when no circle is found; loadCircle, bindCircleData and the picture
    // fetch read it.
    circleId = getIntent().getStringExtra("circle_id_extra");

    circle = dataStore.getModel(circleId, CircleModel.class);
    // Views are bound only for a stored circle; otherwise the screen finishes, yet the user
    // request below still starts.
    if (circle != null) {
      accountReceiver = new ActivityCallback(this, 2);
      ContextCompat.registerReceiver(this, accountReceiver, new IntentFilter("net.zalmevex.android.ACCOUNT_REFRESHED"),
              RECEIVER_NOT_EXPORTED);
      RecyclerView rv = (RecyclerView) findViewById(R.id.membersRecyclerView);
      rv.setLayoutManager(new LinearLayoutManager(this));
      rv.setAdapter(membersAdapter);
      setTitle("");
      headerView.setVisibility(View.INVISIBLE);

      // Without premium, both headers share one badge click listener; with premium, none is set.
      if (!premiumChecker.hasPremium()) {
        TypefaceWarmup onPremiumBadgeClickListener = new TypefaceWarmup(0);
        headerView.setBadgeClickListener(onPremiumBadgeClickListener);
        compactHeaderView.setBadgeClickListener(onPremiumBadgeClickListener);
      }

      appBar.addOnOffsetChangedListener(new AppBarOffsetListener(this));
      avatarView.setOnClickListener(new ClickDispatcher(this, 12));

      // Avatar choice: the circle's own image if set; else, when exactly one other member exists,
      // that member's avatar; else a placeholder, centred instead of cropped. For example, a
      // circle with no image and three other members gets the placeholder.
      avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      ImageLoader loader = avatarLoader;
      CircleModel model = circle;
      String img = model.getImg();
      FamilonetApplication loaderApplication = loader.application;
      d_2 avatarRequest;
      if (img != null) {
        RemoteImageSource source = new RemoteImageSource(loaderApplication, img);
        avatarRequest = new d_2(source, 1);
      } else {
        // Members other than the current user are read through the loader's data store, not this
        // activity's field.
        List<UserModel> usersExcludingMyself = loader.dataStore.getUsersExcludingMyself(model.getId());
        if (usersExcludingMyself.size() == 1) {
          avatarRequest = loader.loadUserAvatar(usersExcludingMyself.get(0));
        } else {
          avatarView.setScaleType(ImageView.ScaleType.CENTER);
          PlaceholderSource placeholder = new PlaceholderSource(2131231199, 14, loaderApplication);
          avatarRequest = new d_2(placeholder, 1);
        }
      }
      avatarRequest.e(new GroupDetailsCallback(this, 5));

      bindCircleData();
      // The circle's first page of pictures from the backend is stored (as the album does), then the rows are bound again.
      GetImagesCoroutine fetch = new GetImagesCoroutine((ImageInteractor) CommonUtils.getDependencies(this).getImageInteractorLazy().getValue(),
              Collections.singletonList(circleId), 0, result -> bindCircleData());
      // Launched with the default start mode, so it is scheduled right away; its result callback
      // calls bindCircleData again.
      imageFetchJob = BuildersKt.launch(new CoroutineContextFactory(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> fetch.run(continuation));
    } else {
      finish();
    }

    UserApi userApi = repository.userApi;
    // Runs whether or not the circle was found; the results are delivered on the main thread.
    Disposable userSub =
            new UserSingle(userApi, 0)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new GroupDetailsCallback(this, 4),
                            new app.callbacks.CallbackDispatcher(14)
                    );
    disposables.add(userSub);
  }

  /**
   * Re-reads the circle and rebinds rows and avatar, finishing if the circle is no longer stored.
   * Unlike onCreate, it binds before choosing the avatar and starts no picture fetch.
   */
  public final void loadCircle() {
    circle = dataStore.getModel(circleId, CircleModel.class);
    if (circle != null) {
      bindCircleData();
      avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      ImageLoader loader = avatarLoader;
      CircleModel model = circle;
      String img = model.getImg();
      FamilonetApplication loaderApplication = loader.application;
      d_2 avatarRequest;
      if (img != null) {
        RemoteImageSource source = new RemoteImageSource(loaderApplication, img);
        avatarRequest = new d_2(source, 1);
      } else {
        List<UserModel> usersExcludingMyself = loader.dataStore.getUsersExcludingMyself(model.getId());
        if (usersExcludingMyself.size() == 1) {
          avatarRequest = loader.loadUserAvatar(usersExcludingMyself.get(0));
        } else {
          avatarView.setScaleType(ImageView.ScaleType.CENTER);
          PlaceholderSource placeholder = new PlaceholderSource(2131231199, 14, loaderApplication);
          avatarRequest = new d_2(placeholder, 1);
        }
      }
      avatarRequest.e(new GroupDetailsCallback(this, 5));
    } else {
      finish();
    }
  }

  @Override

  public final void onDestroy() {
    super.onDestroy();

    // clear disposes every subscription held, including the member jobs that share this container.
    disposables.clear();

    if (imageFetchJob != null) {
      // Null when no circle was found, since the job starts only in that branch.
      imageFetchJob.cancel((java.util.concurrent.CancellationException) null);
    }

    if (accountReceiver != null) {
      unregisterReceiver(accountReceiver);
    }
  }

  /**
   * Rebinds users, album pictures, rows, the toolbar and both headers from the current circle. It assumes
   * circle is non-null.
   */
  public final void bindCircleData() {
    List<UserModel> users = dataStore.getUsers(circle.getId());
    ArrayList places =
            new ArrayList<>(CommonUtils.getDatabase(this).getImages(circleId));

    // At most two rows of the album grid are kept. For example, 3 columns keeps the first 6
    // pictures.
    Collections.sort(places, new SortComparator(9));
    places = UiUtils.takeFirst(getResources().getInteger(R.integer.place_grid_columns) * 2,
            places);

    // Rebuild the rows: each addItem call appends a view type at the given position.
    MemberListAdapter adapter = membersAdapter;
    adapter.members = users;
    adapter.gridItems = places;
    // Members and grid items are set first, because the type mapping below reads them to decide
    // which rows exist.
    adapter.clear();
    adapter.mapViewType(0, 0);
    adapter.mapViewType(1, 1);
    adapter.mapViewType(2, 2);
    // Worked example with 2 users and some pictures: positions 3 and 4 take type 3, and position
    // becomes 5. Then 5→5, 6→6, 7→10, 8→11, 9→12, 10→13, and 11→14. With no users, a single type 4
    // row sits at 3 and position becomes 4.
    int position;
    if (!UiUtils.isNullOrEmpty(adapter.members)) {
      position = 3;
      int index = 0;
      while (index < adapter.members.size()) {
        adapter.mapViewType(position, 3);
        index++;
        position++;
      }
    } else {
      adapter.mapViewType(3, 4);
      position = 4;
    }
    adapter.mapViewType(position, 5);
    adapter.mapViewType(position + 1, 6);
    adapter.mapViewType(position + 2, 10);
    // next is the slot after the four fixed rows. When the album rows are added, it moves two
    // further so type 14 stays last.
    int next = position + 4;
    adapter.mapViewType(position + 3, 11);
    // The album rows, types 12 and 13, appear only when at least one picture was kept. With 2
    // users and no pictures, position is 5, so type 14 lands at 9.
    if (!UiUtils.isNullOrEmpty(adapter.gridItems)) {
      adapter.mapViewType(next, 12);
      next = position + 6;
      adapter.mapViewType(position + 5, 13);
    }
    adapter.mapViewType(next, 14);
    // A full refresh, since any position's row type may have changed.
    adapter.notifyDataSetChanged();

    // The toolbar is set as the action bar on each bind, with its own title hidden because the
    // headers show it.
    setSupportActionBar(toolbar);
    androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
    //noinspection ConstantConditions
    actionBar.setDisplayShowTitleEnabled(false);
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setHomeAsUpIndicator(R.drawable.ic_back);

    final String title = circle.getTitle(dataStore);
    // The member count reads the users from the data store again rather than reusing users.
    final String description = getString(R.string.member_count, dataStore.getUsers(circle.getId()).size());

    headerView.setTitle(title);
    headerView.setDescription(description);
    // Both headers get the same title, description and badge. For a non-premium circle the badge
    // is GONE, so it takes no layout space.
    headerView.badge.setVisibility(circle.isPremium() ? View.VISIBLE : View.GONE);
    compactHeaderView.setTitle(title);
    compactHeaderView.badge.setVisibility(circle.isPremium() ? View.VISIBLE : View.GONE);
    compactHeaderView.setDescription(description);
  }

  @Override
  public final boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_group_details, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {

    int id = item.getItemId();

    if (id == android.R.id.home) {
      // Up returns RESULT_CANCELED to the caller before the slide-out finish.
      setResult(RESULT_CANCELED);
      finish();
      return true;
    } else if (id == R.id.changeName) {
      // A null isAutoTitle counts as false. An auto-titled circle opens the dialog empty;
      // otherwise the current title is pre-filled for editing.
      boolean autoTitle = circle.isAutoTitle() != null && circle.isAutoTitle();
      String dialogTitle = getString(R.string.change_circle_name);
      String hint = getString(R.string.name);
      String positive = getString(R.string.save);
      String negative = getString(android.R.string.cancel);
      InputKind inputKind = InputKind.TEXT_CAP_WORDS;
      Single obs = UiHelpers.showSingleLineEditDialog(
              this,
              new EditDialog(
                      dialogTitle,
                      hint,
                      positive,
                      negative,
                      22,
                      autoTitle ? "" : circle.getTitle(dataStore)
              )
      );

      // The dialog's result goes to GroupDetailsCallback 0, and the observer is added to
      // disposables so onDestroy drops it.
      ConsumerSingleObserver updateObserver =
              new ConsumerSingleObserver(new GroupDetailsCallback(this, 0), new app.callbacks.CallbackDispatcher(14));
      obs.subscribe(updateObserver);
      disposables.add(updateObserver);
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  /**
   * Shows a loading dialog, then hands name and body to the lazily obtained updater. The success
   * and error handlers both receive the dialog, and the returned Disposable is kept so onDestroy
   * cancels a pending update.
   */
  public final void updateCircle(final String name, UpdateCircleRequest body) {
    final LoadingDialog dialog = LoadingDialog.show(this);
    final Disposable sub = ((CircleUpdater) circleUpdateProvider.get()).updateCircle(
            name,
            body,
            new AccountSetupTask(this, name, dialog),
            new CallbackDispatcher(19, this, dialog)
    );
    disposables.add(sub);
  }

  @Override
  public final void finish() {
    super.finish();
    // Pairs the closing slide with the screen's slide-in.
    overridePendingTransition(R.anim.slide_out_hold, R.anim.slide_out_to_right);
  }

}
