package app.places2;

import app.dto.serializers.SortComparator;

import java.util.ArrayList;

import net.zalmevex.android.model.ZoneModel;

public final class PlaceGroup {

    public static final SortComparator ORDER = new SortComparator(2);

    public final ZoneModel zone;
    /**
     * Users currently inside this zone; it stays empty when none are found.
     */
    public final ArrayList users = new ArrayList<>();

    /** The users inside, under the name the places order (SortComparator kind 2) reads. */
    public ArrayList getMembers() {
        return users;
    }

    public PlaceGroup(ZoneModel model) {
        this.zone = model;
    }
}
