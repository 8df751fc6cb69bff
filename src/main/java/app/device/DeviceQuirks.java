package app.device;

import android.os.Build;

import F.K_2;

import L.b_2;

import java.util.ArrayList;
import java.util.Locale;

public abstract class DeviceQuirks {
    /**
     * Built once at class initialization from Build values; the list may be empty.
     */
    public static final K_2 DEVICE_QUIRKS;

    static {
        ArrayList arrayList = new ArrayList();

        // quirk applied only to the devices listed by the quirk itself
        if (b_2.a.contains(Build.DEVICE.toLowerCase(Locale.getDefault()))) {
            // This check runs first, so when both checks match this quirk comes before P.c_2.
            arrayList.add(new b_2());
        }

        // Huawei SNE-LX1 and Honor STK-LX1 get their own quirk
        if (("HUAWEI".equalsIgnoreCase(Build.BRAND) && "SNE-LX1".equalsIgnoreCase(Build.MODEL))
                || ("HONOR".equalsIgnoreCase(Build.BRAND) && "STK-LX1".equalsIgnoreCase(Build.MODEL))) {
            arrayList.add(new P.c_2());
        }

        DEVICE_QUIRKS =  new K_2(arrayList);
    }
}
