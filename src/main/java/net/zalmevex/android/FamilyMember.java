package net.zalmevex.android;

import android.graphics.Bitmap;

/** One family member as the phone sends it to the watch. */
public class FamilyMember {
    public final String id;
    public final String name;
    public final Bitmap image;
    public final double latitude;
    public final double longitude;

    public FamilyMember(final String id, final String name, final Bitmap image, final double latitude, final double longitude) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
