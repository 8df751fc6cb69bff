// Stand-in for the device-names library (not served): the device's name from Build, without the library's market-name table.
package f.a.a.a;

import android.os.Build;

public final class a_2 {

    private a_2() {
    }

    /** The device's name: manufacturer and model, or the fallback when Build has neither. */
    public static String a(String fallback) {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.trim();
        String model = Build.MODEL == null ? "" : Build.MODEL.trim();
        String name = model.startsWith(manufacturer) ? model : (manufacturer + " " + model).trim();
        return name.isEmpty() ? fallback : name;
    }
}
