/*
 * Shows a list of event notifications. onCreate sets up the toolbar, the RecyclerView with its
 * empty view and adapter, and takes its dependencies from the application's AppComponent. It then
 * registers a receiver for the account-refreshed broadcast and starts a request for the active
 * group's events. loadCircleNotifications starts a second request for one circle and the current
 * user. Every subscription goes into disposables7, and onDestroy disposes them and unregisters the
 * receiver, so their consumers are no longer called after destruction.
 */
package net.zalmevex.android.feature.notificationcenter;

import app.activities.listeners.BaseActivity;

import app.callbacks.CallbackDispatcher;

import app.core2.CameraFactory;

import app.di.DataQueryCallable;
import app.di.EventRepository;
import app.di.Repository;

import images.ImageLoader;

import app.injection2.AppComponent;

import app.notifications.ActivityCallback;
import app.notifications.NotificationAdapter;
import app.notifications.NotificationConsumer;
import app.notifications.NotificationListCallback;

import app.places.MapOptionsHandler;

import analytics.AnalyticsService;

import analytics2.AnalyticsDispatcher;

import async.Tracker;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import v7.ProviderRegistry;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SortedList;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.model.CircleModel;
import net.zalmevex.android.model.EventModel;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.ui.widget.RecyclerViewEmptyStateSupport;

/**
 * Notification Center (inbox like interface) for account and circle based notifications.
 *
 */
public class NotificationCenterActivity extends BaseActivity {

    public ImageLoader presenter;
    public Repository repository;
    public DataStore dataStore;
    /** The data store under the name the notification adapter reads. */
    public DataStore component;
    public MapOptionsHandler session;
    public ProviderRegistry settings;
    public Tracker tracker;

    /**
     * Holds every subscription made here. A CompositeDisposable that is already disposed also
     * disposes anything added later, so a load started after onDestroy is cancelled at once.
     */
    public final CompositeDisposable disposables7 = new CompositeDisposable();
    public CircleModel circle;
    /**
     * Built at construction time with this activity, before onCreate has assigned any of the
     * fields above.
     */
    public final NotificationAdapter adapter = new NotificationAdapter(this);
    public ActivityCallback accountRefreshReceiver;
    public RecyclerViewEmptyStateSupport recyclerView;

    /**
     * The ordering and change notifications of this SortedList come from NotificationListCallback,
     * which is bound to this activity.
     */
    public final SortedList<EventModel> eventPool =
            new SortedList<>(EventModel.class, new NotificationListCallback(this));

    public static final int initialIndex = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Android requires the superclass onCreate before the views are set up.
        super.onCreate(savedInstanceState);

        setContentView(2131558557);

        Toolbar toolbar = (Toolbar) findViewById(2131363033);
        setSupportActionBar(toolbar);
        CameraFactory.setTitle(getSupportActionBar(), 2131886134);
        getSupportActionBar().setHomeAsUpIndicator(2131231144);

        recyclerView = (RecyclerViewEmptyStateSupport) findViewById(2131362330);
        recyclerView.setEmptyView(findViewById(2131362329));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The fields used by later methods are assigned only here, so loadCircleNotifications must
        // not run before onCreate has passed this point.
        AppComponent appComponent = FamilonetApplication.fromContext(this).appComponent;
        presenter = (ImageLoader) appComponent.imageLoaderProvider.get();
        repository = (Repository) appComponent.repositoryProvider.get();
        dataStore = (DataStore) appComponent.dataStoreProvider.get();
        component = dataStore;
        AnalyticsDispatcher analyticsDispatcher = (AnalyticsDispatcher) appComponent.analyticsDispatcherProvider.get();
        AnalyticsService analyticsService = (AnalyticsService) appComponent.analyticsServiceProvider.get();
        session = (MapOptionsHandler) appComponent.mapOptionsHandlerProvider.get();
        settings = appComponent.getEventRouter();
        tracker = (Tracker) appComponent.trackerProvider.get();


        // register the account refresh receiver
        accountRefreshReceiver = new ActivityCallback(this, 0);
        // Registered here and unregistered in onDestroy; the two calls must stay paired, or the
        // receiver outlives the activity.
        ContextCompat.registerReceiver(
                this,
                accountRefreshReceiver,
                new IntentFilter("net.zalmevex.android.ACCOUNT_REFRESHED"),
                4
        );

        // get the active group
        EventRepository eventRepository = (EventRepository) repository;
        // The active group is read once at creation, so a later change of active group does not
        // trigger a new request from this screen.
        String activeGroupId = eventRepository.store.getActiveGroupId();

        // make the request
        Single single = Single.create((SingleOnSubscribe) new app.listeners.CallbackDispatcher(4, eventRepository, activeGroupId))
                .doOnSuccess(new NotificationConsumer(this, 0));
        // The success value is dropped by the empty consumer because doOnSuccess already passes it
        // to NotificationConsumer. Only errors reach CallbackDispatcher(14).
        ConsumerSingleObserver eventListener = new ConsumerSingleObserver(
                Functions.emptyConsumer(),
                new CallbackDispatcher(14)
        );
        single.subscribe(eventListener);
        // Added so onDestroy cancels the request if it is still running.
        disposables7.add(eventListener);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // dispose the subscriptions
        disposables7.dispose();

        // unregister the reciever
        if (accountRefreshReceiver != null) {
            // Only reached when onCreate got far enough to create the receiver. Unregistering a
            // receiver that was never registered throws IllegalArgumentException.
            unregisterReceiver(accountRefreshReceiver);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow in the toolbar closes this screen rather than opening a parent
            // activity.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Queries the repository for the given circle and the current user.
     */
    public final void loadCircleNotifications(CircleModel circle) {

        // circle must be non-null, since its id is read straight away.
        String circleId = circle.getId();
        String userId = dataStore.getUserId();
        EventRepository eventRepository = (EventRepository) repository;
        // With no subscribeOn in this chain, the callable runs on the thread that calls subscribe.
        Single request = Single.fromCallable(new DataQueryCallable(eventRepository, circleId, userId));
        // The result goes to CallbackDispatcher together with the circle. NotificationConsumer,
        // which acts as a success side effect in onCreate, is the error handler here (mode 1).
        ConsumerSingleObserver observer = new ConsumerSingleObserver(
                new app.listeners.CallbackDispatcher(
                        6,
                        this,
                        circle
                ),
                new NotificationConsumer(this, 1)
        );
        request.subscribe(observer);
        disposables7.add(observer);
    }

}
