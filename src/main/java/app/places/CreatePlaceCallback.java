/*
 * One callback type serves the create-place screen: the kind chosen at construction picks which
 * branch runs, and every branch reads or changes fields of the shared CreatePlaceActivity and its
 * presenter. accept covers saving and the search text watcher. accept2 covers the search icon
 * state, filling the results panel, the radius label, the reverse address lookup and switching the
 * place category. The same kind number means different work in the two methods, so a caller must
 * pair the kind with the interface method it actually invokes.
 */
package app.places;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.dialogs.DialogUtils;
import app.dispatch2.DispatchTask;
import app.rx.Consumer2;
import app.rx.DeferredSingle;
import io.reactivex.Scheduler;
import app.subscriptions.PlaceSubscription;
import app.subscriptions.SchedulerSubscriber;
import app.text.StringUtils;
import app.util2.AppUtils;
import callbacks2.ValueConsumer;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import java.util.List;
import net.zalmevex.android.R;
import net.zalmevex.android.feature.places.CreatePlaceActivity;
import io.reactivex.internal.functions.ObjectHelper;

public final class CreatePlaceCallback implements Consumer2, ValueConsumer {

    /**
     * Selects the branch in both accept and accept2. For example, 2 means the text watcher in
     * accept but falls to the category branch in accept2.
     */
    public final int kind;
    public final CreatePlaceActivity activity;

    public CreatePlaceCallback(CreatePlaceActivity activity, int i) {
        kind = i;
        this.activity = activity;
    }

    @Override
    public void accept(Object o) {
        final CreatePlaceActivity activity = this.activity;
        switch (kind) {
            // Kind 0 and every kind other than 2 do the same thing here: they validate and save.
            case 0:
                activity.validateAndSave();
                return;
            case 2:
                // EditText text changed listener
                CharSequence text = (CharSequence) o;
                // The icon is only revealed here, once the text is non-empty. Hiding it again is
                // done by the clear action in CreatePlaceClickListener.
                if (activity.searchIcon.getVisibility() == View.GONE
                        && !StringUtils.isEmpty(text)) {
                    activity.searchIcon.setVisibility(View.VISIBLE);
                }
                return;
            default:
                activity.validateAndSave();
                return;
        }
    }

    @Override
    public void accept2(Object obj) {
        final CreatePlaceActivity activity = this.activity;

        switch (kind) {
            // Kinds 1 and 4 are identical. A true value shows the close icon and false shows the
            // search icon.
            case 1:
                // Search icon indicating search state changed
                Boolean isSearching = (Boolean) obj;
                activity.searchIcon.setImageResource(isSearching ? R.drawable.ic_close : R.drawable.vec_search);
                return;
            case 3:
                // Results observer for updating the search panel
                List icons = (List) obj;
                // The layout manager, adapter, animation and panel fade run only while the results
                // view is still GONE. Once it is made VISIBLE, later result lists skip straight to
                // refreshing the items.
                if (activity.resultsView.getVisibility() == View.GONE) {
                    // Animate first time
                    Animation menuAnim = AnimationUtils.loadAnimation(activity, R.anim.fade_in_scale);
                    activity.resultsView.startAnimation(menuAnim);
                    activity.resultsView.setVisibility(View.VISIBLE);
                    AppUtils.fadeIn(activity.searchPanel);

                    activity.resultsList.setLayoutManager(new LinearLayoutManager(activity));
                    activity.resultsList.setAdapter(activity.iconAdapter);

                }
                // show icons
                PlaceCategoryAdapter adapter = activity.iconAdapter;
                // Replacing the list is not enough by itself. The view-type map is cleared and
                // every new position is registered as type 0, the same setup the adapter
                // constructor does, before notifyDataSetChanged rebinds.
                adapter.items = icons;
                adapter.clear();
                for (int i = 0; i < adapter.items.size(); i++) {
                    adapter.mapViewType(i, 0);
                }
                adapter.notifyDataSetChanged();
                // Runs a DispatchTask on the search input 200 ms after the list refresh, posted
                // through the input view's own queue.
                activity.searchInput.postDelayed(new DispatchTask(19, activity, activity.searchInput), 200);

                return;
            case 4:
                // Search icon indicating search state changed
                Boolean isSearching2 = (Boolean) obj;
                activity.searchIcon.setImageResource(isSearching2 ? R.drawable.ic_close : R.drawable.vec_search);
                return;
            case 5:
                CameraPosition position = (CameraPosition) obj;
                // Keeps the radius label in step with the map's current centre and zoom.
                activity.presenter.updateRadiusLabel(position.target, position.zoom);
                return;
            case 6: {
                // Do the address lookup
                CameraPosition cameraPosition = (CameraPosition) obj;
                CreatePlacePresenter presenter = activity.presenter;
                LatLng target = cameraPosition.target;
                // The lookup is deferred: resolve only builds it, and nothing happens until
                // subscribeActual is called below.
                DeferredSingle lookup = presenter.addressResolver.resolve(target);
                Scheduler scheduler = presenter.scheduler;
                // Fails with a NullPointerException before anything is subscribed if the presenter
                // has no scheduler.
                ObjectHelper.requireNonNull(scheduler, "scheduler is null");
                // PresenterConsumer kind 0 receives the resolved result and kind 1 receives the
                // error. Both are wrapped in one PlaceSubscription.
                PresenterConsumer onSuccess = new PresenterConsumer(presenter, 0);
                PresenterConsumer onError = new PresenterConsumer(presenter, 1);
                PlaceSubscription subscription = new PlaceSubscription(onSuccess, onError);
                // Subscribe on the presenter's scheduler; the subscription is kept for disposal
                try {
                    // SchedulerSubscriber ties the subscription to the presenter's scheduler.
                    lookup.subscribeActual(new SchedulerSubscriber(subscription, scheduler));
                } catch (NullPointerException e) {
                    // A NullPointerException from subscribing is rethrown unchanged.
                    throw e;
                } catch (Throwable e) {
                    // Other throwables go through DialogUtils.throwIfFatal first. If that returns,
                    // they are rethrown as a NullPointerException carrying the original as its
                    // cause.
                    DialogUtils.throwIfFatal(e);
                    NullPointerException npe = new NullPointerException("subscribeActual failed");
                    npe.initCause(e);
                    throw npe;
                }
                // The subscription is registered for disposal only after subscribing returned
                // normally, so it is released together with the presenter's other disposables.
                presenter.disposables.add(subscription);
                return;
            }
            default: {
                // Update places on event icon changed
                String eventIcon = (String) obj;
                CreatePlacePresenter presenter = activity.presenter;
                // Picking the category that is already active switches back to "Place". For
                // example, with category "Cafe", the event "Cafe" gives "Place" and the event
                // "Park" gives "Park".
                if (presenter.category.equals(eventIcon)) {
                    eventIcon = "Place";
                }
                // A null icon never equals the current category and leaves the category unchanged,
                // but the markers are still cleared and refetched.
                if (eventIcon != null)
                    presenter.category = eventIcon;
                // Existing markers are removed before nearby places are requested again for the
                // category now in effect.
                activity.mapFragment.removeAll();
                activity.requestNearbyPlaces();
                return;
            }
        }
    }
}
