/*
 * Action used by GeocodeQueue's Rx chain in one of two roles. Mode 0 drains the queue: it moves
 * each element into pending, reverse-geocodes it with a blocking call, writes the address into the
 * location, stores it and reports through notifyResults. Any other mode is the completion step,
 * which clears running and restarts the drain if elements are waiting.
 */
package location;

import android.location.Address;
import android.text.TextUtils;
import android.util.Pair;

import app.logging.Logger2;
import app.support.CommonUtils;
import net.zalmevex.android.model.LocationModel;

import io.reactivex.functions.Action;

import formatting.TitleFormatter;

public final class GeocodeTask implements Action {

    public final int mode;
    public final GeocodeQueue queue;

    public GeocodeTask(GeocodeQueue queue, int mode) {
        this.mode = mode;
        this.queue = queue;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                LocationQueueElement elem;

                while(!queue.queue.isEmpty()) {
                    // Polling and adding to pending happen under both locks, so requestGeocode
                    // always finds the element in one of the two collections.
                    synchronized (GeocodeQueue.LOCK) {
                        synchronized (queue.pending) {
                            elem = (LocationQueueElement) queue.queue.poll();
                            queue.pending.add(elem);
                        }
                    }
                    if (elem == null) {
                        break;
                    }

                    final LocationModel loc = elem.location;
                    LocationModel locUpdate;
                    String addr = null;
                    String addrMedium = null;

                    try {
                        Address address = queue.geocoder.reverseGeocode(loc.toLatLng()).blockingGet();

                        if (address != null) {
                            addr = CommonUtils.joinAddressLines(address);
                            addrMedium = CommonUtils.formatAddress(address);

                            // locUpdate is the caller's own object, so it is changed in place; the
                            // title is set only when it is empty.
                            locUpdate = loc;
                            locUpdate.setAddress(addr);
                            locUpdate.setAddressMedium(addrMedium);

                            if (TextUtils.isEmpty(loc.getTitle())) {
                                loc.setTitle(TitleFormatter.formatTitle(loc,
                                        CommonUtils.getDatabase(queue.application),
                                        addr));
                            }
                        } else {
                            locUpdate = null;
                        }

                    } catch (Exception e) {
                        Logger2.warn(e);
                        locUpdate = null;
                    }

                    // A null address or any exception reports failure for this element and moves
                    // on, so one failed lookup does not end the drain.
                    if (locUpdate == null) {
                        queue.notifyResults(new Pair<>(elem, false));
                        continue;
                    }

                    queue.store.storeModel(locUpdate);
                    queue.notifyResults(new Pair<>(elem, true));
                }


                break;

            default:
                // Clearing running before re-checking the queue covers elements offered after the
                // loop saw it empty, whose requestGeocode found running still true and did not
                // start a drain.
                queue.running.set(false);

                if (!queue.queue.isEmpty()) {
                    queue.startProcessing();
                }
                break;
        }
    }

}
