package navitems;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.holder.BadgeStyle;
import com.mikepenz.materialdrawer.holder.ImageHolder;

import holders.ColorHolder;

import net.zalmevex.android.R;

// A primary row of the drawer: GroupPickerDrawer fills its fields, toDrawerItem() builds MaterialDrawer's PrimaryDrawerItem from them.
public class PrimaryDrawerItem implements DrawerItem {
    public long identifier = -1L;
    public ImageHolder icon;
    public Drawer.OnDrawerItemClickListener onDrawerItemClickListener;
    public boolean selectable = true;
    public ColorHolder badge;
    public int nameRes = -1;
    public int badgeRes = -1;
    public int textColorRes = -1;

    public PrimaryDrawerItem() {
    }

    /**
     * The premium rows: 1 is the row of an active premium account with its badge, any other the
     * row that offers premium.
     */
    public PrimaryDrawerItem(int premiumRow) {
        if (premiumRow == 1) {
            nameRes = R.string.drawer_premium_active;
            badgeRes = R.string.drawer_premium_badge;
        } else {
            nameRes = R.string.drawer_premium;
        }
    }

    public PrimaryDrawerItem withName(int nameRes) {
        this.nameRes = nameRes;
        return this;
    }

    /** The row's text colour, a colour resource. */
    public PrimaryDrawerItem withTextColor(int textColorRes) {
        this.textColorRes = textColorRes;
        return this;
    }

    @Override
    public com.mikepenz.materialdrawer.model.PrimaryDrawerItem toDrawerItem() {
        com.mikepenz.materialdrawer.model.PrimaryDrawerItem item = new com.mikepenz.materialdrawer.model.PrimaryDrawerItem()
                .withIdentifier(identifier)
                .withSelectable(selectable);
        if (icon != null) {
            item.withIcon(icon);
        }
        if (nameRes != -1) {
            item.withName(nameRes);
        }
        if (textColorRes != -1) {
            item.withTextColorRes(textColorRes);
        }
        if (onDrawerItemClickListener != null) {
            item.withOnDrawerItemClickListener(onDrawerItemClickListener);
        }
        if (badgeRes != -1) {
            item.withBadge(badgeRes);
        }
        if (badge != null) {
            item.withBadgeStyle(new BadgeStyle().withColor(badge.color));
        }
        return item;
    }
}
