package navitems;

import com.mikepenz.materialdrawer.model.ProfileDrawerItem;

import holders.StringHolder;

// The drawer header's profile as GroupPickerDrawer fills it: MaterialDrawer's ProfileDrawerItem, its identifier, name and contact read from these fields.
public class PlaceSearchAdapter extends ProfileDrawerItem {
    public long identifier = -1L;
    public StringHolder name;
    public StringHolder email;

    @Override
    public long getIdentifier() {
        return identifier;
    }

    @Override
    public com.mikepenz.materialdrawer.holder.StringHolder getName() {
        return name;
    }

    @Override
    public com.mikepenz.materialdrawer.holder.StringHolder getEmail() {
        return email;
    }
}
