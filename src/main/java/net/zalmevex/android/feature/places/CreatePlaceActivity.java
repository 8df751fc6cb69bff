/*
 * Screen for creating or editing a place: the user positions the map, sets a radius on a seek bar,
 * can search, then opens a details panel to enter a title, category and color and save at the
 * camera's current target. onCreate builds the presenter from the application's singleton
 * component and looks up views. Once location permission is held, setupScreen adds the map
 * fragment and fills the presenter's zone, radius, category and color from a stored place or from
 * defaults. Public fields such as the map fragment, presenter, animators and flags are shared with
 * the callbacks and listeners, which are built with this activity and a kind number. Back presses
 * unwind in order: details panel first, then search, then the normal back.
 */
package net.zalmevex.android.feature.places;

import app.core.ValueHolder;

import support.CallbackDispatcher;
import app.support.CommonUtils;

import app.map.DialogDismissListener;
import app.map.ZoneMapFragment;

import search.PlaceSearchSource;

import app.util2.AppUtils;

import shape.ShapeSmall;

import flow.Analytics;

import app.places.ConsumeTouchListener;
import app.places.PlaceCategoryAdapter;
import app.places.ActionHolderC;
import app.places.PlaceCallbacks;
import app.places.CreatePlacePresenter;
import app.places.CreatePlaceView;
import app.places.PlaceMarkerFactory;
import app.places.CreatePlaceCallback;
import app.places.CreatePlaceClickListener;
import app.places.CreatePlaceRunnable;
import app.places.PlaceResultConsumer;
import app.places.CreatePlaceFocusListener;
import app.places.PlaceRadiusSeekListener;
import app.places.ColorAdapter;
import app.places.PanelAnimator;
import app.animation.ViewTransition;

import permission.PermissionUtils;

import disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.material.textfield.TextInputLayout;

import observable.CombinedObservable;
import observable.FilteredText;

import animation.PlaceAnimator;

import app.account2.AppDependencies;

import ui.base.PresenterActivity;

import java.util.concurrent.TimeUnit;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.R;
import net.zalmevex.android.feature.permissions.NoLocationPermission;
import net.zalmevex.android.model.ZoneModel;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.backend.featureflag.dto.Flags;

import featureflag.FeatureFlagsCache;
import app.remote.ModelMappersKt;
import app.injection2.AppComponent;
import app.geocoding.ReverseGeocoder;
import app.location.playservices.PlayServicesLocationProvider;
import places.PlacesApi;
import analytics2.AnalyticsDispatcher;
import rx.Flowable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import compat.ColorCompat;
import io.reactivex.internal.functions.ObjectHelper;
import app.text.StringUtils;
import presenter.BasePresenter;
import com.google.android.gms.maps.GoogleMap;
import confirm.DeleteConfirmListener;
import alert.AlertDialogBuilder;
import keyboard.HelpLauncher;
import conversion.SingleFromFlow;
import vision.detect.ScreenContentA;
import dialogs.ErrorDialogs;
import effects.BackAnimation;
import dialogs.LoadingDialog;
import app.core2.CameraFactory;
import toolbar.NotificationFactory;
import consumers.ConsumerAdapter;
import errors.ErrorConsumers;
import format.DistanceFormatter;

/**
 * Implements the view interface the presenter talks to; setupScreen casts the presenter's view
 * back to this class to reach its seek bar and labels.
 */
public class CreatePlaceActivity extends PresenterActivity implements CreatePlaceView {
    /**
     * Request code used when asking for location permission; onActivityResult matches on it to
     * finish the setup that onCreate skipped.
     */
    private static final int LOCATION_PERMISSION = 7943;
    public static final int NO_FLAGS = 0;
    /** The flags the places list starts this screen with. */
    public static final int launchFlags = NO_FLAGS;
    /**
     * Holds the title subscription; clearing it drops it.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Holds the search and result subscriptions; clearing it drops both together.
     */
    private final CompositeDisposable searchDisposables = new CompositeDisposable();
    /**
     * Loading dialog shown while a save runs; assigned by validateAndSave when the save starts.
     */
    public LoadingDialog placesClient;
    public ZoneMapFragment mapFragment;
    public Toolbar toolbar;
    public EditText titleInput;
    public TextInputLayout titleLayout;
    public Button saveButton;
    public Button cancelButton;
    public View detailsPanel;
    public View mapTouchArea;
    public View centerMarkerContainer;
    public RecyclerView categoryList;
    public RecyclerView colorList;
    public View rootView;
    public View searchContainer;
    public View resultsView;
    public RecyclerView resultsList;
    public ImageView searchIcon;
    public ImageView clearIcon;
    public EditText searchInput;
    public LinearLayout searchPanel;
    public SeekBar radiusSeekBar;
    public LocationMarker locationMarker;
    public PlaceCategoryAdapter iconAdapter;
    public TextView minRadiusLabel;
    public TextView maxRadiusLabel;
    public CreatePlacePresenter presenter;
    /**
     * @see #onBackPressed()
     */
    public boolean detailsShown;
    /**
     * True while search is open, from showSearch(true) until hideSearch; back closes search before
     * it leaves the screen.
     */
    public boolean searchFocused;
    /**
     * Text put into the search box, with the cursor at its end, when search opens; null or empty
     * means the box starts blank.
     */
    public String initialQuery;

    /**
     * Toolbar animator, created lazily by setExpanded(true) or showSearch(true); search starts it,
     * and hideSearch and back stop it.
     */
    public PlaceAnimator progressHelper;
    public PlaceAnimator timerHelper;
    public PlaceAnimator debounceHelper;
    public ActionHolderC backAnimator;
    /**
     * The details panel's opening (CreatePlaceClickListener kind 1): the parts that slide in, the
     * button shown before and after, and the panel's reveal.
     */
    public ViewTransition headerTransition;
    public ViewTransition footerTransition;
    public ViewTransition contentTransition;
    public View headerView;
    public View footerView;
    public View contentView;
    public View collapsedView;
    public View expandedView;
    public PanelAnimator panelAnimator;
    public boolean expanded;

    /**
     * Opens or closes the details panel over the map; opening prepares what back uses to close it
     * again (onBackPressed).
     */
    public final void setExpanded(boolean expanded) {
        setMapExpanded(expanded);
        if (expanded) {
            // Header and footer animators are rebuilt on every opening, and back stops them
            // together with the toolbar's.
            debounceHelper = new PlaceAnimator(headerView);
            timerHelper = new PlaceAnimator(footerView);
            if (progressHelper == null) {
                progressHelper = new PlaceAnimator(toolbar);
            }
            // The back animation is built from the panel's height at opening time, and
            // onBackPressed starts it.
            backAnimator = new ActionHolderC(null, null, null, false, 2);
            backAnimator.view = detailsPanel;
            backAnimator.animation = new BackAnimation(detailsPanel, detailsPanel.getHeight());
        }
        // detailsShown becomes true only after the setup above has run, and onBackPressed relies
        // on that to find non-null animators.
        detailsShown = expanded;
    }

    /** The loading dialog of a save or delete, under the name the delete's completion reads. */
    public final LoadingDialog getLoadingDialog() {
        return placesClient;
    }

    /** The views the details panel's opening moves. */
    private void bindDetailsPanel() {
        // Copies view references, so it must run after the findViewById calls in onCreate.
        headerView = titleLayout;
        contentView = categoryList;
        footerView = colorList;
        collapsedView = cancelButton;
        expandedView = saveButton;
    }

    @Override
    public final BasePresenter getPresenter() {
        return presenter;
    }

    /**
     * Adds a marker at the camera's target with the presenter's color and category, passing the
     * seek bar's progress as the radius argument; does nothing until the fragment has a map.
     */
    public final void requestNearbyPlaces() {
        GoogleMap map = mapFragment.map;
        if (map != null) {
            mapFragment.addMarker(map.getCameraPosition().target, presenter.color, radiusSeekBar.getProgress(),
                    presenter.category, true, false);
        }
    }

    public final void setMapExpanded(boolean expanded) {

        //Get a Display object
        //noinspection deprecation
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        //put screen dimensions in displayMetrics
        display.getMetrics(outMetrics);

        // Example: a height of 1920 pixels gives a half of 960; with a 96-pixel marker the map
        // shifts by -960 + 48 = -912 pixels when expanded.
        float deviceScreenHeight = outMetrics.heightPixels;
        float halfScreenHeight = deviceScreenHeight / 2;

        int markerSize = getResources().getDimensionPixelSize(R.dimen.marker_size);
        float yTranslation = -halfScreenHeight + markerSize / 2f;

        // The whole map view slides over 300 ms; collapsing returns it to a translation of 0.
        mapFragment.getView().animate().translationY(expanded ? yTranslation : 0)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(300)
                .start();

        // While the panel is open the overlay marker is hidden, and the fragment draws its own
        // marker through requestNearbyPlaces instead.
        locationMarker.setVisibility(expanded ? View.GONE : View.VISIBLE);
        GoogleMap map = mapFragment.map;
        if (map != null) {
            // Panning is locked while expanded, so the camera target that validateAndSave saves
            // cannot move while the details are edited.
            map.getUiSettings().setScrollGesturesEnabled(!expanded);
        }

        if (expanded) {
            // Expanding gives the fragment a pending callback and draws the marker now; collapsing
            // drops the callback and clears the fragment's markers.
            mapFragment.pendingCallback = new CreatePlaceRunnable(this, 1);
            requestNearbyPlaces();
        }
        else {
            mapFragment.pendingCallback = null;
            mapFragment.removeAll();
        }
    }

    /**
     * Closes search and restores the map view; collapsing picks the menu icon for the search
     * button, otherwise the back icon is used.
     */
    public final void hideSearch(boolean collapsing) {
        searchFocused = false;
        searchInput.clearFocus();
        searchInput.setText(null);
        resultsView.setVisibility(View.GONE);
        searchIcon.setVisibility(View.VISIBLE);
        searchPanel.setVisibility(View.GONE);
        // This clears the search subscriptions; the title subscription made in onCreate stays.
        searchDisposables.clear();
        HelpLauncher.hideKeyboard(this);
        // progressHelper must already exist here; setExpanded(true) or showSearch(true) creates
        // it.
        progressHelper.stop();
        AppUtils.fadeIn(centerMarkerContainer);
        searchContainer.animate()
                .y(getResources().getDimensionPixelSize(R.dimen.toolbar_initial_position))
                .setDuration(200);
        searchIcon.setImageResource(collapsing ? R.drawable.ic_action_menu_light :
                R.drawable.ic_action_back_light);
        // Puts back a map visibility callback, the one that showSearch(true) removes.
        mapFragment.visibleSubject = new CreatePlaceCallback(this, 1);
        clearIcon.setImageResource(R.drawable.ic_action_close_light);
    }

    /**
     * Does nothing unless collapsing is true.
     */
    public final void showSearch(boolean collapsing) {
        if (collapsing) {
            searchFocused = true;
            searchInput.requestFocus();

            AppUtils.fadeOut(centerMarkerContainer, View.GONE);
            // The map's visibility callback is detached while searching; hideSearch installs a new
            // one.
            mapFragment.visibleSubject = null;

            searchIcon.setImageResource(R.drawable.ic_action_back_dark);
            clearIcon.setImageResource(R.drawable.ic_action_clear_dark);
            int color = ColorCompat.getColor(this, R.color.color_action_bar);
            PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
            clearIcon.setColorFilter(color, mode);
            searchIcon.setColorFilter(color, mode);

            if (!StringUtils.isEmpty(initialQuery)) {
                searchInput.setText(initialQuery);
                searchInput.setSelection(initialQuery.length());
            }

            if (progressHelper == null) {
                progressHelper = new PlaceAnimator(toolbar);
            }
            progressHelper.start();

            searchContainer.animate()
                    .y(getResources().getDimensionPixelSize(R.dimen.actionbar_height))
                    .setDuration(200);

            // This subscription reacts to every keystroke; the one below runs a search only after
            // typing pauses.
            Disposable textDisposable = Analytics.textChanges(searchInput)
                    .subscribe(new CreatePlaceCallback(this, 2), new CallbackDispatcher(14));
            searchDisposables.add(textDisposable);

            // Search for the typed query once typing pauses
            Observable debouncedText = Analytics.textChanges(searchInput).debounce(300, TimeUnit.MILLISECONDS);
            // Debounce example: typing "ber" and then pausing for 300 ms emits "ber" once, while
            // any keystroke within 300 ms restarts the wait.
            FilteredText queries = new FilteredText(debouncedText, new CallbackDispatcher(15), 1);
            CreatePlaceCallback resultConsumer = new CreatePlaceCallback(this, 3);
            SingleFromFlow searchSource = new SingleFromFlow(new PlaceSearchSource(presenter, 1), 2);
            ShapeSmall combiner = new ShapeSmall(new CallbackDispatcher(17), 24);
            int bufferSize = Flowable.BUFFER_SIZE;
            Observable[] sources = {queries, searchSource};
            // Throws if the buffer size is not positive; the size is checked before it is doubled
            // for the combined stream.
            ObjectHelper.verifyPositive(bufferSize, "bufferSize");
            // Combines queries with the search source, flat-maps each combined value to a
            // presenter search with no limit on concurrent inner streams, and sends results to the
            // kind-3 callback; both subscriptions sit in searchDisposables, so hideSearch and
            // onDestroy cancel them together.
            searchDisposables.add(
                    new CombinedObservable(sources, combiner, bufferSize << 1)
                            .flatMap((io.reactivex.functions.Function) new PlaceCallbacks(presenter, 2), Integer.MAX_VALUE)
                            .subscribe(new ConsumerAdapter(resultConsumer, 3), new ErrorConsumers(14)));
        }
    }

    /**
     * Confirm that user wants to delete a zone.
     */
    private void confirmDeleteZone() {
        // Reached from the delete menu item, which is visible only when the screen was opened with
        // a place id.
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(R.string.title_delete_zone);
        builder.setMessage(R.string.message_delete_zones);
        builder.setPositiveButton(android.R.string.ok, new DeleteConfirmListener(this, 2));
        builder.setNegativeButton(android.R.string.cancel, new DialogDismissListener(1));
        builder.show();
    }

    /**
     * Validate input and save zone
     */
    public final void validateAndSave() {
        String name = titleInput.getText().toString();
        // Blank means empty or whitespace only: both "" and "   " get the title error and nothing
        // is saved.
        boolean blank = true;
        for (int i = 0; i < name.length(); i++) {
            if (!Character.isWhitespace(name.charAt(i))) {
                blank = false;
                break;
            }
        }
        if (blank) {
            titleInput.setError(getString(R.string.error_invalid_title));
            return;
        }

        // A save also needs the name to be within the length limit from resources and the map to
        // be ready; if either check fails, nothing is saved.
        int maxLength = getResources().getInteger(R.integer.text_limit_title);

        if (name.length() <= maxLength) {
            CameraPosition pos = null;
            GoogleMap map = mapFragment.map;
            if (map != null) {
                pos = map.getCameraPosition();
            }
            if (pos != null) {
                // The dialog is stored so getLoadingDialog can return it later, and the name is
                // saved at the camera's current target.
                placesClient = LoadingDialog.show(this);
                presenter.saveZone(name, pos.target);
            }
        }
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        // The presenter is built from the singleton component before super.onCreate, so it already
        // exists when the base class's onCreate runs.
        AppComponent component = FamilonetApplication.fromContext(this).applicationComponent;
        AppComponent singletonComponent = component.singletonComponent;
        DataStore dataStore = (DataStore) singletonComponent.dataStoreProvider.get();
        ReverseGeocoder geocoder = (ReverseGeocoder) singletonComponent.reverseGeocoderProvider.get();
        Scheduler scheduler = (Scheduler) singletonComponent.mainSchedulerProvider.get();
        AppDependencies dependencies = (AppDependencies) singletonComponent.appDependenciesProvider.get();
        PlayServicesLocationProvider locationProvider =
                (PlayServicesLocationProvider) singletonComponent.locationProviderProvider.get();
        PlacesApi placesApi = (PlacesApi) singletonComponent.placesApiProvider.get();
        AnalyticsDispatcher analytics = (AnalyticsDispatcher) singletonComponent.analyticsDispatcherProvider.get();
        presenter = new CreatePlacePresenter(dataStore, geocoder, scheduler, dependencies, locationProvider,
                placesApi, singletonComponent.application, analytics);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_place);

        // These lookups must come before bindDetailsPanel and every setup step below.
        rootView = findViewById(R.id.root);
        cancelButton = findViewById(R.id.cancel_search_button);
        saveButton = findViewById(R.id.save_button);
        searchContainer = findViewById(R.id.search_container);
        searchIcon = findViewById(R.id.search_icon);
        clearIcon = findViewById(R.id.clear_icon);
        searchInput = findViewById(R.id.search_input);
        resultsList = findViewById(R.id.results_list);
        resultsView = findViewById(R.id.results_view);
        searchPanel = findViewById(R.id.search_panel);
        locationMarker = findViewById(R.id.location_marker);
        centerMarkerContainer = findViewById(R.id.center_marker_container);
        mapTouchArea = findViewById(R.id.map_touch_area);
        minRadiusLabel = findViewById(R.id.min_radius_label);
        maxRadiusLabel = findViewById(R.id.max_radius_label);
        radiusSeekBar = findViewById(R.id.radius_seek_bar);
        detailsPanel = findViewById(R.id.details_panel);
        categoryList = findViewById(R.id.category_list);
        colorList = findViewById(R.id.color_list);
        titleLayout = findViewById(R.id.title_input_layout);
        titleInput = findViewById(R.id.title_input);
        toolbar = findViewById(R.id.toolbar);
        bindDetailsPanel();

        // Without location permission, setup stops here; onActivityResult repeats the remaining
        // steps once this request code comes back.
        if (!PermissionUtils.hasAnyLocationPermission(this)) {
            requestLocationPermission(LOCATION_PERMISSION);
            return;
        }

        NotificationFactory.setupToolbar(this, toolbar);
        setSupportActionBar(toolbar);
        // setupScreen reads getSupportActionBar, so the toolbar is installed first.
        setupScreen();
        new ValueHolder(this);
        // Title edits feed the kind-8 callback; the subscription stays in disposables until
        // onDestroy.
        Disposable d = ScreenContentA.textChanges(titleInput)
                .subscribe(new CreatePlaceCallback(this, 8), new ErrorConsumers(14));
        disposables.add(d);

        titleInput.setOnFocusChangeListener(new CreatePlaceFocusListener(this, 0));
        searchInput.setOnFocusChangeListener(new CreatePlaceFocusListener(this, 1));

        // The listener kinds are bound per view: 0 on save, 1 on cancel, 2 on the search icon and
        // 3 on the clear icon.
        cancelButton.setOnClickListener(new CreatePlaceClickListener(this, 1));
        searchIcon.setOnClickListener(new CreatePlaceClickListener(this, 2));
        clearIcon.setOnClickListener(new CreatePlaceClickListener(this, 3));

        saveButton.setOnClickListener(new CreatePlaceClickListener(this, 0));
    }

    /**
     * Adds the map fragment and sets the presenter's zone, radius, category and color from the
     * place named by the PLACE-ID extra, or from defaults; then sets up the seek bar, labels,
     * title and the category and color lists.
     */
    public final void setupScreen() {
        Intent intent = getIntent();
        String placeIdExtra = intent.getStringExtra("PLACE-ID");
        ZoneModel existingPlace = null;
        // A PLACE-ID extra means editing, and the zone is read from the local database; without
        // it, existingPlace stays null and defaults apply.
        if (placeIdExtra != null) {
            existingPlace = ModelMappersKt.toZoneModel(CommonUtils.getDatabase(this).getZone(placeIdExtra));
        }
        // Add the map fragment
        mapFragment = new ZoneMapFragment();
        // The fragment's callbacks and zone are set before the transaction adds it.
        mapFragment.pendingAction = new CreatePlaceRunnable(this, 0);
        mapFragment.zone = existingPlace;
        mapFragment.visibleSubject = new CreatePlaceCallback(this, 4);
        mapFragment.startMarker = new CreatePlaceCallback(this, 5);
        mapFragment.endMarker = new CreatePlaceCallback(this, 6);

        // Consume touch events
        mapTouchArea.setOnTouchListener(new ConsumeTouchListener(0));

        radiusSeekBar.setOnSeekBarChangeListener(new PlaceRadiusSeekListener(this));

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.placeMapView, mapFragment, "ZalmevexMapFragment");
        transaction.commit();

        titleLayout.setCounterEnabled(true);
        titleInput.getBackground().setColorFilter(
                ColorCompat.getColor(this, R.color.color_border), PorterDuff.Mode.SRC_IN);

        presenter.zone = existingPlace;
        FamilonetApplication application = presenter.application;
        Flags flags = ((FeatureFlagsCache) CommonUtils.getFamilonetDependencies(application).getFeatureFlags())
                .getCurrent().getFlags();
        // The stored radius is used if present, otherwise the feature-flag default; category and
        // color fall back to "Place" and "#fe6436".
        presenter.radius = existingPlace != null && existingPlace.radius() != null
                ? existingPlace.radius().intValue() : flags.getDefaultPlaceRadius();
        presenter.category = existingPlace != null ? existingPlace.category() : "Place";
        presenter.color = existingPlace != null ? existingPlace.color() : "#fe6436";
        // The seek bar, range labels and title are set only when the presenter has a view
        // attached.
        if (presenter.isViewAttached()) {
            CreatePlaceView view = (CreatePlaceView) presenter.getView();
            int minPlaceRadius = ((FeatureFlagsCache) CommonUtils.getFamilonetDependencies(application)
                    .getFeatureFlags()).getCurrent().getFlags().getMinPlaceRadius();
            // Map the radius onto the seek bar's 0..2000 range on a square-root scale
            int progress;
            // Example: with a min of 100 and a max of 500, a radius of 100 gives 0; a radius of
            // 200 is a fraction of 0.25, so sqrt(3999999 × 0.25 + 1) ≈ 1000, the middle of the
            // bar.
            if (presenter.radius == minPlaceRadius) {
                progress = 0;
            }
            else {
                int maxPlaceRadius = ((FeatureFlagsCache) CommonUtils.getFamilonetDependencies(application)
                        .getFeatureFlags()).getCurrent().getFlags().getMaxPlaceRadius();
                int radius = presenter.radius;
                // The cast truncates, and a radius equal to the max maps straight to 2000.
                progress = radius == maxPlaceRadius ? 2000
                        : (int) Math.sqrt((Math.pow(2000.0, 2.0) - 1.0)
                        * ((double) (radius - minPlaceRadius) / (maxPlaceRadius - minPlaceRadius)) + 1.0);
            }
            CreatePlaceActivity activity = (CreatePlaceActivity) view;
            // The max is set before the progress, so a value up to 2000 is not clamped to the seek
            // bar's previous max.
            activity.radiusSeekBar.setMax(2000);
            activity.radiusSeekBar.setProgress(progress);
            String minLabel = DistanceFormatter.format(flags.getMinPlaceRadius());
            String maxLabel = DistanceFormatter.format(flags.getMaxPlaceRadius());
            activity.minRadiusLabel.setText(minLabel);
            activity.maxRadiusLabel.setText(maxLabel);
            // Editing and creating use different title resources.
            int titleRes = existingPlace != null ? 2131887171 : 2131886357;
            CameraFactory.setTitle(activity.getSupportActionBar(), titleRes);
            activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back_dark);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        // The category adapter receives the presenter's current category and color, and its
        // selection callback is kind 7.
        PlaceCategoryAdapter categoryAdapter =
                new PlaceCategoryAdapter(this, PlaceMarkerFactory.PLACE_TYPES, new CreatePlaceCallback(this, 7),
                        presenter.category, presenter.color);
        categoryList.setLayoutManager(layoutManager);
        categoryList.setAdapter(categoryAdapter);

        LinearLayoutManager colorsLayoutManager =
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // The color adapter's consumer is also handed the category adapter.
        ColorAdapter colorAdapter = new ColorAdapter(this, new PlaceResultConsumer(this, categoryAdapter, 0),
                presenter.color);
        colorList.setLayoutManager(colorsLayoutManager);
        colorList.setAdapter(colorAdapter);

        iconAdapter = new PlaceCategoryAdapter(this, new PlaceResultConsumer(this, categoryAdapter, 1));
        searchInput.setTypeface(FamilonetApplication.loadCondensedTypeface(this));

        // The title is prefilled from the stored place only when the intent carries no NAME extra.
        if (intent.getStringExtra("NAME") == null && existingPlace != null) {
            titleInput.setText(existingPlace.title());
        }
    }

    @Override public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_create_place, menu);
        // Delete is offered only when editing an existing place.
        menu.findItem(R.id.delete_place).setVisible(getIntent().hasExtra("PLACE-ID"));
        return super.onCreateOptionsMenu(menu);
    }

    @Override public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOCATION_PERMISSION) {
            // Setup goes ahead if the result is OK or the permission is now held; otherwise the
            // error dialog is shown and the screen closes.
            if (resultCode == RESULT_OK || PermissionUtils.hasAnyLocationPermission(this)) {
                NotificationFactory.setupToolbar(this, toolbar);
                setSupportActionBar(toolbar);
                setupScreen();
                new ValueHolder(this);
                // Same steps as in onCreate after its permission check.
                Disposable d = ScreenContentA.textChanges(titleInput)
                        .subscribe(new CreatePlaceCallback(this, 0), new ErrorConsumers(14));
                disposables.add(d);

                titleInput.setOnFocusChangeListener(new CreatePlaceFocusListener(this, 0));
                searchInput.setOnFocusChangeListener(new CreatePlaceFocusListener(this, 1));
                cancelButton.setOnClickListener(new CreatePlaceClickListener(this, 1));
                searchIcon.setOnClickListener(new CreatePlaceClickListener(this, 2));
                clearIcon.setOnClickListener(new CreatePlaceClickListener(this, 3));
                saveButton.setOnClickListener(new CreatePlaceClickListener(this, 0));
            }
            else {
                ErrorDialogs.show(this, new NoLocationPermission());
                finish();
            }
        }
    }

    /**
     * Unwinds one level per press: an open details panel first, then an open search, then the
     * normal back.
     */
    @Override public final void onBackPressed() {
        if (detailsShown) {
            ActionHolderC backAnimator = this.backAnimator;
            ((View) backAnimator.view).startAnimation((BackAnimation) backAnimator.animation);
            debounceHelper.stop();
            progressHelper.stop();
            timerHelper.stop();

            // Slides the map back, re-enables panning and clears the fragment's markers;
            // detailsShown is cleared directly below, not through setExpanded.
            setMapExpanded(false);
            AppUtils.fadeOut(detailsPanel, View.GONE);
            AppUtils.fadeIn(mapTouchArea);
            HelpLauncher.hideKeyboard(this);
            detailsShown = false;
        }
        else if (searchFocused) {
            hideSearch(false);
        }
        else {
            super.onBackPressed();
        }
    }

    @Override public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Up goes through onBackPressed, so it closes the panel or search before leaving.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        else if (itemId == R.id.delete_place) {
            confirmDeleteZone();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override public final void onDestroy() {
        // Drops references and clears both disposable sets, so no subscription calls back into the
        // destroyed activity.
        mapFragment = null;
        debounceHelper = null;
        progressHelper = null;
        backAnimator = null;
        timerHelper = null;
        disposables.clear();
        searchDisposables.clear();
        super.onDestroy();
    }

}
