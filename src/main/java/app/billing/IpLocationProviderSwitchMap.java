/*
 * Maps each IpLocationProvider constant's ordinal to a fixed case number (IP2LOCATION to 1,
 * CF_COUNTRY to 2, DISABLED to 3) so code can switch on a provider. If a constant is absent from
 * the enum at runtime, the NoSuchFieldError is swallowed and that slot stays 0.
 */
package app.billing;

import net.zalmevex.android.persistance.firebasedata.IpLocationProvider;

public abstract class IpLocationProviderSwitchMap {
    public static final int[] $SwitchMap$net$zalmevex$android$persistance$firebasedata$IpLocationProvider;

    static {
        int[] ordinals = new int[IpLocationProvider.values().length];
        try {
            ordinals[IpLocationProvider.IP2LOCATION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[IpLocationProvider.CF_COUNTRY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[IpLocationProvider.DISABLED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$net$zalmevex$android$persistance$firebasedata$IpLocationProvider = ordinals;
    }
}
