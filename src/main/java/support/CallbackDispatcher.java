package support;

import android.location.Location;
import android.text.TextUtils;
import app.logging.Logger2;
import app.places.LocationResult2;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

/**
 * The place search's callbacks, chosen by kind: 14 logs an error, 15 lets through a query of
 * three or more characters, 17 pairs a query with the current location (kinds 14 and 15 are
 * those of app.support.CallbackDispatcher, which has no 17).
 */
public final class CallbackDispatcher implements Consumer<Object>, Predicate<Object>, BiFunction<Object, Object, Object> {
    public final int kind;

    public CallbackDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object error) {
        Logger2.warn((Throwable) error);
    }

    @Override
    public boolean test(Object query) {
        CharSequence text = (CharSequence) query;
        return !TextUtils.isEmpty(text) && text.length() > 2;
    }

    @Override
    public Object apply(Object query, Object location) {
        return new LocationResult2(query.toString(), (Location) location);
    }
}
