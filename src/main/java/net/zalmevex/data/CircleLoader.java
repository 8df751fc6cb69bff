/*
 * A support-library loader that reads the active circle from the DataStore on a background thread
 * each time loading starts.
 */
package net.zalmevex.data;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import net.zalmevex.android.model.CircleModel;
import net.zalmevex.android.persistance.DataStore;

/** Loads the active circle from the data store. */
public class CircleLoader extends AsyncTaskLoader<CircleModel> {
    private final DataStore dataStore;

    public CircleLoader(Context context, DataStore dataStore) {
        super(context);
        this.dataStore = dataStore;
    }

    @Override
    protected void onStartLoading() {
        // Always reloads on start; no result is kept, so a restarted loader queries the store
        // again.
        forceLoad();
    }

    @Override
    public CircleModel loadInBackground() {
        return dataStore.getActiveGroup();
    }
}
