/*
 * Orders Members for the group list that DataQueryCallable builds. It keeps no state, so one
 * instance can be reused and serialized.
 */
package app.di;

import java.io.Serializable;
import java.util.Comparator;

import net.zalmevex.android.model.data.Member;

public final class MemberComparator implements Comparator, Serializable {

    // alerting members first, then logged-in ones, then by newest location
    @Override
    public final int compare(Object first, Object second) {
        Member member = (Member) first;
        Member member2 = (Member) second;
        if (member.getUserModel().getAlert() && !member2.getUserModel().getAlert()) {
            return -1;
        }
        if (!member.getUserModel().getAlert() && member2.getUserModel().getAlert()) {
            return 1;
        }
        if (member.getUserModel().isLoggedIn() && !member2.getUserModel().isLoggedIn()) {
            return -1;
        }

        // Reached when both members are logged in, both are logged out, or only the second is
        // logged in; the last case skips this block and returns 1.
        if (member.getUserModel().isLoggedIn() || !member2.getUserModel().isLoggedIn()) {
            if (!member.getUserModel().isLoggedIn()) {
                if (!member2.getUserModel().isLoggedIn()) {
                    return 0;
                }
            }
            if (member.getLocationModel() != null && member2.getLocationModel() != null) {
                // The arguments are reversed so that newer values sort first, for example A at
                // 10:05 and B at 10:00 give compare(A, B) < 0.
                return member2.getLocationModel().getMeasuredOrDate().compareTo(member.getLocationModel().getMeasuredOrDate());
            }
            // Between two logged-in members, one with a location goes before one without.
            if (member.getLocationModel() != null && member2.getLocationModel() == null) {
                return -1;
            }
            if (member2.getLocationModel() != null && member.getLocationModel() == null) {
                return 1;
            }
            return 0;
        }
        return 1;
    }
}
