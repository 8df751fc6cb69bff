/*
 * A support-library loader that reads the circle list from the DataStore on a background thread
 * whenever loading starts.
 */
package net.zalmevex.data;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import java.util.List;

import net.zalmevex.android.model.CircleModel;
import net.zalmevex.android.persistance.DataStore;

/** Loads the user's circles from the data store. */
public class CircleListLoader extends AsyncTaskLoader<List<CircleModel>> {
    private final DataStore dataStore;

    public CircleListLoader(Context context, DataStore dataStore) {
        super(context);
        this.dataStore = dataStore;
    }

    @Override
    protected void onStartLoading() {
        // forceLoad reloads on every start, since no earlier result is kept here to deliver
        // instead.
        forceLoad();
    }

    @Override
    public List<CircleModel> loadInBackground() {
        return dataStore.getCircleList();
    }
}
