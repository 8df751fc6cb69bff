/*
 * One Comparator type serves three sorts chosen by kind, with context holding what each sort
 * needs. Kind 0 orders UserZoneItem map items by zone member counts from FamilyMapFragment and
 * sets the fragment's isHeaderAllowed along the way. Kind 1 orders events from an
 * EventTimelineAdapter in reverse order. Any other kind treats context as an array of key
 * functions and compares their results in turn.
 */
package app.zalmevex.map;

import java.util.Comparator;

import kotlin.jvm.functions.Function1;

import net.zalmevex.android.model.EventModel;
import net.zalmevex.android.model.ZoneModel;
import net.zalmevex.android.model.ZoneactionModel;
import net.zalmevex.android.persistance.DataStore;

import cluster.MapItem;
import zalmevex.map.UserZoneItem;
import comparators.NullableComparator;
import app.events.ui.EventTimelineAdapter;

public final class SortComparator implements Comparator {
    public final int kind;
    /**
     * Holds a FamilyMapFragment for kind 0, an EventTimelineAdapter for kind 1, and a Function1
     * array otherwise; a mismatch fails with ClassCastException.
     */
    public final Object context;

    public SortComparator(Object obj, int i) {
        kind = i;
        context = obj;
    }

    @Override
    public final int compare(Object first, Object second) {
        int compareNullable;
        int i = 1;
        Object target = this.context;
        switch (this.kind) {
            case 0:
                MapItem firstItem = (MapItem) first;
                MapItem secondItem = (MapItem) second;
                int flag = FamilyMapFragment.DEFAULT_FLAG;
                FamilyMapFragment familyMapFragment = (FamilyMapFragment) target;
                familyMapFragment.getClass();
                UserZoneItem userZoneItem = (UserZoneItem) firstItem;
                UserZoneItem userZoneItem2 = (UserZoneItem) secondItem;
                ZoneModel zoneModel = userZoneItem.zone;
                // Zones with at least one member sort before user items, and user items sort
                // before empty zones. Two zones are ordered by member count, largest first, and
                // other pairs compare equal. For example, zones with 3 and 1 members give -1, so
                // the 3-member zone comes first.
                if (zoneModel == null || userZoneItem2.user == null) {
                    ZoneModel zoneModel2 = userZoneItem2.zone;
                    if (zoneModel2 != null && userZoneItem.user != null) {
                        int countZoneMembers = familyMapFragment.countZoneMembers(zoneModel2);
                        if (countZoneMembers > 0) {
                            // Sorting changes the fragment's state: isHeaderAllowed becomes true
                            // whenever a zone compared with a user has members.
                            familyMapFragment.isHeaderAllowed = true;
                        }
                        if (countZoneMembers != 0) {
                            return i;
                        }
                    } else if (zoneModel == null || zoneModel2 == null) {
                        return 0;
                    } else {
                        int countZoneMembers2 = familyMapFragment.countZoneMembers(zoneModel);
                        int countZoneMembers3 = familyMapFragment.countZoneMembers(userZoneItem2.zone);
                        if (countZoneMembers2 > countZoneMembers3) {
                            return -1;
                        }
                        if (countZoneMembers2 != countZoneMembers3) {
                            return i;
                        }
                        return 0;
                    }
                } else {
                    int countZoneMembers4 = familyMapFragment.countZoneMembers(zoneModel);
                    if (countZoneMembers4 > 0) {
                        familyMapFragment.isHeaderAllowed = true;
                    }
                    if (countZoneMembers4 == 0) {
                        return i;
                    }
                }
                // Reached when the first item should come first: a zone with members ahead of a
                // user, or a user ahead of an empty zone.
                return -1;
            case 1:
                EventModel eventModel = (EventModel) first;
                EventModel eventModel2 = (EventModel) second;
                EventTimelineAdapter eventTimelineAdapter = (EventTimelineAdapter) target;
                eventTimelineAdapter.getClass();
                if (eventModel == null || eventModel2 == null) {
                    return -99;
                }
                DataStore dataStore = eventTimelineAdapter.dataStore;
                Object associatedModel = eventModel.getAssociatedModel(dataStore);
                Object associatedModel2 = eventModel2.getAssociatedModel(dataStore);
                // When both events link to a ZoneactionModel, they are ordered by its
                // getMeasuredOrDate with the second compared to the first, so later dates come
                // first; otherwise EventModel's own order is reversed in the same way.
                return (associatedModel == null || associatedModel2 == null || !(associatedModel instanceof ZoneactionModel) || !(associatedModel2 instanceof ZoneactionModel)) ? eventModel2.compareTo(eventModel) : ((ZoneactionModel) associatedModel2).getMeasuredOrDate().compareTo(((ZoneactionModel) associatedModel).getMeasuredOrDate());
            default:
                // Keys are tried in array order and the first nonzero result decides. When all
                // keys are equal, or the array is empty, the result is 0.
                for (Function1 function1 : (Function1[]) target) {
                    compareNullable = NullableComparator.compareNullable((Comparable) function1.invoke(first), (Comparable) function1.invoke(second));
                    if (compareNullable != 0) {
                        return compareNullable;
                    }
                }
                return 0;
        }
    }
}
