/*
 * Map item for a user or a zone at a position, carrying an avatar drawable. It acts as a single
 * leaf: getItems returns only itself whatever the distance, and isSingle returns the clusterable
 * flag, which the constructor sets to true. Equality and hashing use only the user id and the zone
 * id, never the position or the avatar.
 */
package zalmevex.map;

import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.zalmevex.android.model.UserModel;
import net.zalmevex.android.model.ZoneModel;

public final class UserZoneItem extends ContentFragment
{
    public final boolean clusterable;
    public final UserModel user;
    public final ZoneModel zone;
    public final BitmapDrawable avatar;

    public UserZoneItem(double latitude, double longitude, BitmapDrawable avatar, UserModel user, ZoneModel zone)
    {
        super(latitude, longitude);
        this.clusterable = true;
        this.avatar = avatar;
        this.user = user;
        this.zone = zone;
    }

    @Override
    public final boolean isSingle()
    {
        return clusterable;
    }

    @Override
    public final ArrayList getItems(double maxDistance)
    {
        // A new mutable list is returned on each call, so callers may add to it.
        List list = Collections.singletonList(this);
        return new ArrayList(list);
    }

    @Override
    public final boolean equals(Object other)
    {
        if (other == null)
        {
            return false;
        }
        else if (!(other instanceof UserZoneItem))
        {
            return false;
        }
        else if (this == other)
        {
            return true;
        }

        // Each field must be null on both items or match by id. With both null on both, any
        // two UserZoneItems are equal.
        UserZoneItem item = (UserZoneItem)other;
        UserModel u = user;
        if (u != null || item.user != null)
        {
            UserModel otherUser = item.user;
            // E.g. two items with user id u1 and both zones null are equal, but u1 with zone z1
            // against u1 with no zone are not.
            if (u == null || otherUser == null || !u.getId().equals(otherUser.getId()))
            {
                return false;
            }
        }

        ZoneModel z = zone;
        if (z != null || item.zone != null)
        {
            ZoneModel otherZone = item.zone;
            if (z == null || otherZone == null || !z.id().equals(otherZone.id()))
            {
                return false;
            }
        }

        return true;
    }

    @Override
    public final int hashCode()
    {
        String re;
        // User id takes precedence over zone id. With neither, a fixed hash is used.
        if (user != null)
        {
            // Hashing the user id whenever it is present stays consistent with equals, since items
            // that are equal have equal user ids or both lack a user.
            re = user.getId();
        }
        else
        {
           if (zone == null)
           {
               return 0;
           }

           re = zone.id();
        }
        return re.hashCode();
    }
}
