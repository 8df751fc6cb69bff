/*
 * Reads places from the context's database; getPlaces copies them into a new list on each call, so
 * changing the result leaves the source list alone.
 */
package data;

import android.content.Context;

import java.util.ArrayList;

import app.support.CommonUtils;

/** The stored places of the user's circles. */
public final class PlaceStore {
    private final Context context;

    private PlaceStore(Context context) {
        this.context = context;
    }

    public static PlaceStore from(Context context) {
        return new PlaceStore(context);
    }

    public ArrayList<?> getPlaces() {
        return new ArrayList<>(CommonUtils.getDatabase(context).getZones());
    }
}
