/*
 * One member row: the user plus the in and out alert flags that the checkboxes show and update.
 */
package placesettings;

import net.zalmevex.android.model.UserModel;

public final class MemberItem {
    public final UserModel user;
    public boolean inAllowed;
    public boolean outAllowed;

    public MemberItem(UserModel user) {
        this.user = user;
    }
}
