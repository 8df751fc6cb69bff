/*
 * Receives results for LocationPresenter and applies them to its ZoneMapFragment, only while the
 * view is attached. Kind 0 takes a Location and centers the map on it. Any other kind takes a list
 * of ZoneModel and redraws the zone markers.
 */
package app.map;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.util.Iterator;
import java.util.List;

import net.zalmevex.android.model.ZoneModel;

import io.reactivex.functions.Consumer;

public final class UpdateConsumer implements Consumer {
    public final int kind;
    public final LocationPresenter presenter;

    public UpdateConsumer(LocationPresenter presenter, int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object update) {
        switch (kind) {
            case 0: {
                Location location = (Location) update;
                LocationPresenter pres = this.presenter;
                if (pres.isViewAttached()) {
                    ((ZoneMapFragment) pres.getView()).focusLocation(new LatLng(location.getLatitude(), location.getLongitude()));
                }
                break;
            }
            default: {
                List members = (List) update;
                LocationPresenter pres = (LocationPresenter) presenter;
                if (pres.isViewAttached()) {
                    ZoneMapFragment presenter1 = (ZoneMapFragment) pres.getView();
                    if (presenter1.map != null) {
                        // Removes everything drawn on the map before adding zone markers, so
                        // repeated deliveries do not stack duplicates.
                        presenter1.map.clear();
                    }

                    Iterator iterator = ((List<ZoneModel>) members).iterator();

                    // every zone except the one being edited gets a marker
                    while (iterator.hasNext()) {
                        Object e = iterator.next();
                        ZoneModel member = (ZoneModel) e;
                        // Zones without location data are skipped, and the zone being edited is
                        // matched with equals.
                        if ((presenter1.zone == null || !presenter1.zone.equals(member)) && member.hasLocationData()) {
                            LatLng latLng = member.toLatLng();
                            presenter1.addMarker(latLng, member.color(), member.radius(), member.category(), false, true);
                        }
                    }
                }
                break;
            }
        }
    }
}
