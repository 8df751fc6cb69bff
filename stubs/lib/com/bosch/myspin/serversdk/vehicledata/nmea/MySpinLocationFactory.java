// Stand-in for the Bosch mySPIN server SDK (not served): reads a position from the car's NMEA
// sentence ($GPRMC or $GPGGA; latitude and longitude as (d)ddmm.mmmm with their hemispheres).
package com.bosch.myspin.serversdk.vehicledata.nmea;

import android.location.Location;

import java.text.ParseException;

public final class MySpinLocationFactory {
    public static Location parseNmea(String sentence) throws ParseException {
        String[] f = sentence == null ? new String[0] : sentence.split(",");
        int i = f.length > 0 && f[0].endsWith("RMC") ? 3 : f.length > 0 && f[0].endsWith("GGA") ? 2 : -1;
        try {
            Location location = new Location("nmea");
            location.setLatitude(degrees(f[i], 2) * ("S".equals(f[i + 1]) ? -1 : 1));
            location.setLongitude(degrees(f[i + 2], 3) * ("W".equals(f[i + 3]) ? -1 : 1));
            return location;
        } catch (RuntimeException e) {
            throw new ParseException(String.valueOf(sentence), 0);
        }
    }

    private static double degrees(String value, int digits) {
        return Integer.parseInt(value.substring(0, digits)) + Double.parseDouble(value.substring(digits)) / 60;
    }
}
