package support;

import android.location.Address;
import geo.AddressResult;
import io.reactivex.functions.Function;

/** A mapping by kind (16: a geocoded address as an AddressResult). */
public final class PaywallStatus implements Function<Object, Object> {
    public final int kind;

    public PaywallStatus(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object address) {
        return new AddressResult((Address) address);
    }
}
