package common;

import app.logging.Logger2;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

/**
 * The app's stateless callbacks by kind: 14 logs an error that a stream ends with; 15 lets a true
 * value through (the purchases' "ads removed" flag).
 */
public final class StaticCallbacks implements Consumer<Object>, Predicate<Object> {
    public final int kind;

    public StaticCallbacks(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        Logger2.error((Throwable) value);
    }

    @Override
    public boolean test(Object value) {
        return Boolean.TRUE.equals(value);
    }
}
