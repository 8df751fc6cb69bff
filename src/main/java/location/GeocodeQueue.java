/*
 * Deduplicates reverse-geocoding requests and runs them one after another off the caller's thread,
 * then tells each waiting listener on the main looper. requestGeocode checks whether the requested
 * address fields are already filled. If they are not, it adds the listener to a matching in-flight
 * or waiting element, or offers a new element and starts a drain. GeocodeTask moves elements into
 * pending, geocodes them and calls notifyResults, which posts the callbacks and drops the element
 * from pending.
 */
package location;

import io.reactivex.Completable;
import io.reactivex.Scheduler;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import app.logging.Logger2;
import app.geocoding.ReverseGeocoder;
import lanmeren.CallbackAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import net.zalmevex.android.model.LocationModel;
import net.zalmevex.android.persistance.DataStore;

import debug.DebugStringBuilder;

public final class GeocodeQueue {

    /**
     * Shared by every instance; guards requestGeocode's check-then-offer on queue against
     * GeocodeTask moving the head of queue into pending. GeocodeTask takes this lock and then
     * pending, while requestGeocode releases pending before taking it, so the two are never nested
     * in opposite order.
     */
    public static final Object LOCK = new Object();
    public final Scheduler workScheduler;
    public final Scheduler resultScheduler;
    public final DataStore store;
    public final Application application;
    /**
     * Elements polled from queue whose lookup is still running; every access synchronizes on the
     * list itself.
     */
    public final ArrayList<LocationQueueElement> pending;
    public final ReverseGeocoder geocoder;
    public final LinkedBlockingQueue<LocationQueueElement> queue; // storage

    public final AtomicBoolean running = new AtomicBoolean(false);

    public GeocodeQueue(Scheduler workScheduler,
                 Scheduler resultScheduler,
                 DataStore store,
                 Application application,
                 ReverseGeocoder geocoder) {
        this.pending = new ArrayList<>();

        this.workScheduler = workScheduler;
        this.resultScheduler = resultScheduler;
        this.application = application;
        this.store = store;
        this.geocoder = geocoder;

        queue = new LinkedBlockingQueue<>();
    }

    /*
     * Returns true if the address is already set
     * Returns false if the address is not set and was queued for geocoding
     * Returns null if the location or the types are missing, or if the listener was notified directly by this call
     */
    public Boolean requestGeocode(final LocationModel location,
                                  final AddressCallback listener,
                                  int... addressTypes) {
        Boolean result = null;
        // A null location, no types or a location without coordinates leaves result null, so
        // nothing is queued.
        if (location != null && addressTypes.length != 0 && location.hasCoordinates()) {
            boolean isAddressSet;

            // The types are combined with AND: the first one seeds result, a later unset one turns
            // it false, and the next pass then breaks. For [title set, address unset, medium set],
            // result goes true, then false, then the loop stops.
            for (final int addressType : addressTypes) {
                // Cases 0 to 2 each need one field to be non-empty, case 3 needs all three, and
                // any other ordinal counts as unset.
                switch (DebugStringBuilder.ordinalOf(addressType)) {
                    case 0:
                        isAddressSet = !TextUtils.isEmpty(location.getTitle());
                        break;

                    case 1:
                        isAddressSet = !TextUtils.isEmpty(location.getAddress());
                        break;

                    case 2:
                        isAddressSet = !TextUtils.isEmpty(location.getAddressMedium());
                        break;

                    case 3:
                        isAddressSet = !TextUtils.isEmpty(location.getAddressMedium()) &&
                                !TextUtils.isEmpty(location.getAddress()) &&
                                !TextUtils.isEmpty(location.getTitle());
                        break;

                    default:
                        isAddressSet = false;
                }

                if (result == null) {
                    result = isAddressSet;

                    continue;
                }

                if (!result) {
                    break;
                }

                result = isAddressSet;
            }

        }

        if (result != null && !result) {
            final LocationQueueElement elem = new LocationQueueElement();
            elem.location = location;

            // Element equality depends only on location, so an in-flight lookup for an equal
            // location gains this listener instead of starting a second lookup.
            synchronized (pending) {
                int ix = pending.indexOf(elem);
                if (ix >= 0) {
                    final LocationQueueElement t = pending.get(ix);
                    t.listeners.add(listener);
                    return result;
                }
            }

            synchronized (GeocodeQueue.LOCK) {
                // A waiting element for an equal location also takes the listener; the loop finds
                // it by location because a LinkedBlockingQueue has no lookup by value.
                if (queue.contains(elem)) {
                    Iterator<?> iterator = queue.iterator();

                    //noinspection WhileLoopReplaceableByForEach
                    while (iterator.hasNext()) {
                        LocationQueueElement next = (LocationQueueElement) iterator.next();

                        if (next.location.equals(location)) {
                            next.listeners.add(listener);
                            return Boolean.FALSE;
                        }
                    }

                } else {
                    try {
                        elem.listeners = new HashSet<>();
                        elem.listeners.add(listener);
                        // A rejected offer or any exception reports failure on the main looper and
                        // returns null to the caller.
                        if (!queue.offer(elem)) {
                            (new Handler(Looper.getMainLooper()))
                                    .post(new LocationCallbackRunnable(listener, location, 0));
                            return null;
                        }
                    } catch (Exception e) {
                        (new Handler(Looper.getMainLooper()))
                                .post(new LocationCallbackRunnable(listener, location, 1));
                        Logger2.warn(e);
                        return null;
                    }
                }
            }

            // A drain that is already running is left alone; its completion task restarts
            // processing if the queue is still non-empty.
            if (!running.get()) {
                startProcessing();
            }
        }

        return result;
    }


    /**
     * Only elements[0] is read: a true second value posts onSuccess, and false or null posts
     * onFailure, once for each listener.
     */
    public void notifyResults(Pair... elements) {

        if (elements.length > 0) {
            synchronized (pending) {

                final Pair pair = elements[0];
                final LocationModel model = ((LocationQueueElement) pair.first).location;
                final Boolean value = (Boolean) pair.second;

                AddressCallback call;

                final HashSet<AddressCallback> listeners = ((LocationQueueElement) pair.first).listeners;

                if (listeners != null) {
                    Iterator iterator = listeners.iterator();

                    while (iterator.hasNext()) {

                        //noinspection unchecked,WhileLoopReplaceableByForEach
                        call = (AddressCallback) iterator.next();

                        if (value != null && value) {

                            //noinspection unchecked
                            (new Handler(Looper.getMainLooper()))
                                    .post(new LocationCallbackRunnable(call, model, 2));

                        } else {

                            //noinspection unchecked
                            (new Handler(Looper.getMainLooper()))
                                    .post(new LocationCallbackRunnable(call, model, 3));

                        }
                    }
                }

                // Removal happens under the same lock as the listener loop, so a listener that
                // requestGeocode adds to this element is either notified here or goes into a new
                // element.
                pending.remove(elements[0].first);
            }
        }
    }

    /** Starts the drain again for what is still pending (after a failed item). */
    public void processNext() {
        // Has no effect while a drain is running, because startProcessing proceeds only when
        // running changes from false to true.
        startProcessing();
    }

    public void startProcessing() {
        if (running.compareAndSet(false, true)) {

            GeocodeTask onSuccess = new GeocodeTask(this, 0);

            // The drain runs on resultScheduler and the completion task runs on workScheduler.
            Completable.fromAction(onSuccess)
                    .subscribeOn(resultScheduler)
                    .observeOn(workScheduler)
                    .subscribe(new GeocodeTask(this, 1), new CallbackAdapter(this, 26));
        }
    }

}
