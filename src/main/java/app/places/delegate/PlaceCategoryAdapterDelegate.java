package app.places.delegate;

import android.view.LayoutInflater;
import callbacks2.ValueConsumer;
import net.zalmevex.android.feature.places.CreatePlaceActivity;

/** The place search results' rows: their inflater and the listener a chosen suggestion goes to. */
public final class PlaceCategoryAdapterDelegate {
    public final Object inflater;
    public final ValueConsumer listener;

    public PlaceCategoryAdapterDelegate(CreatePlaceActivity activity, ValueConsumer listener) {
        this.inflater = LayoutInflater.from(activity);
        this.listener = listener;
    }
}
