/*
 * Immutable value for one account refresh: a force flag, the circle ids, a behaviour code and two
 * dialog flags. Two requests are equal when their flags and behaviour match and they hold the same
 * ids in any order, and RefreshScheduler uses that equality to spot a request that is already
 * pending.
 */
package app.account;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class RefreshRequest {
    public final boolean forceRefresh;
    public final String[] circleIds;
    public final int behaviour;
    public final boolean requestDialog;
    public final boolean alertDialog;

    public RefreshRequest(boolean forceRefresh, String[] circleIds, int behaviour, boolean requestDialog, boolean alertDialog) {
        this.forceRefresh = forceRefresh;
        this.circleIds = circleIds;
        this.behaviour = behaviour;
        this.requestDialog = requestDialog;
        this.alertDialog = alertDialog;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RefreshRequest)) {
            return false;
        }
        RefreshRequest refreshRequest = (RefreshRequest) obj;
        if (this.forceRefresh != refreshRequest.forceRefresh || this.requestDialog != refreshRequest.requestDialog || this.alertDialog != refreshRequest.alertDialog || this.behaviour != refreshRequest.behaviour) {
            return false;
        }
        String[] strArr = this.circleIds;
        int length = strArr.length;
        String[] strArr2 = refreshRequest.circleIds;
        if (length != strArr2.length) {
            return false;
        }
        // Collections.sort on an Arrays.asList view reorders the backing array, so both requests'
        // circleIds arrays are left sorted after this call; e.g. {"b","a"} becomes {"a","b"}.
        List asList = Arrays.asList(strArr);
        List asList2 = Arrays.asList(strArr2);
        Collections.sort(asList);
        Collections.sort(asList2);
        return asList.equals(asList2);
    }

    @Override
    public final int hashCode() {
        // The hash is 1 or 0 for the flag, plus the sum of the id hashes when circleIds is non-null.
        int i = this.forceRefresh ? 1 : 0;
        // Summing makes the hash independent of id order, which matches equals; behaviour and the
        // dialog flags are left out, and equal requests share them anyway.
        if (this.circleIds != null) {
            for (String id : this.circleIds) {
                i += id == null ? 0 : id.hashCode();
            }
        }
        return i;
    }
}
