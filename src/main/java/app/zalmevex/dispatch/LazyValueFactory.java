/*
 * Supplies a value on each call, chosen by a fixed kind number. The values are constants such as
 * Integer.MAX_VALUE, FALSE or Unit, serializers for two backend DTO types, a new GoogleMapOptions,
 * the current time, or whether a Robolectric runner class can be loaded. Values are computed when
 * invoke runs, not at construction, so time-based kinds give a new reading on each call. Six kinds
 * throw UnsupportedOperationException instead.
 */
package app.zalmevex.dispatch;

import com.google.android.gms.maps.GoogleMapOptions;


import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import net.zalmevex.backend.api.dto.LocationModelType;
import net.zalmevex.backend.api.dto.ZoneActionDir;

import io.ktor.client.engine.HttpClientEngine;
import app.core3.NetworkErrors;

public final class LazyValueFactory implements Function0 {

    public final int kind;

    public LazyValueFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // Kinds 6, 9, 11, 13, 16 and 18 all give Unit. Kinds 4, 8, 10, 12, 14 and 17 throw.
        switch (kind) {
            case 0:
                return Integer.MAX_VALUE;
            case 1:
                return LocationModelType.Companion.serializer();
            case 2:
                return ZoneActionDir.Companion.serializer();
            case 3:
                return System.currentTimeMillis();
            case 4:
                throw new UnsupportedOperationException("kinds 4, 8, 10, 12, 14 and 17 are parked in LazyValueFactoryParked.java");
            case 5:
                // A new options object is made on each call, so callers never share one.
                return new GoogleMapOptions();
            case 6:
                return Unit.INSTANCE;
            case 7:
                return Boolean.FALSE;
            case 8:
                throw new UnsupportedOperationException("kinds 4, 8, 10, 12, 14 and 17 are parked in LazyValueFactoryParked.java");
            case 9:
                return Unit.INSTANCE;
            case 10:
                throw new UnsupportedOperationException("kinds 4, 8, 10, 12, 14 and 17 are parked in LazyValueFactoryParked.java");
            case 11:
                return Unit.INSTANCE;
            case 12:
                throw new UnsupportedOperationException("kinds 4, 8, 10, 12, 14 and 17 are parked in LazyValueFactoryParked.java");
            case 13:
                return Unit.INSTANCE;
            case 14:
                throw new UnsupportedOperationException("kinds 4, 8, 10, 12, 14 and 17 are parked in LazyValueFactoryParked.java");
            case 15:
                // True when running under Robolectric
                boolean robolectric = false;
                // The class is only looked up by name. When it is absent, ClassNotFoundException
                // is swallowed and the result stays false.
                try {
                    Class.forName("org.robolectric.RobolectricTestRunner");
                    robolectric = true;
                } catch (ClassNotFoundException e) {
                }
                return robolectric;
            case 16:
                return Unit.INSTANCE;
            case 17:
                throw new UnsupportedOperationException("kinds 4, 8, 10, 12, 14 and 17 are parked in LazyValueFactoryParked.java");
            case 18:
                return Unit.INSTANCE;
            default:
                // Any kind below 0 or above 18 ends here. Like kind 3, it returns the current time
                // in milliseconds, after asking NetworkErrors for its HTTP client.
                HttpClientEngine client = NetworkErrors.INSTANCE.getHttpClient();
                return System.currentTimeMillis();
        }
    }
}
