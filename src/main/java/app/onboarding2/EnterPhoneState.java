/*
 * Immutable two-flag view state that is compared, hashed and printed by its flag values.
 */
package app.onboarding2;

import viewstate.LegacyViewEvents;

public final class EnterPhoneState extends LegacyViewEvents {
    public final boolean canGoNext;
    public final boolean canSkip;

    // Bit 0 of the mask defaults canGoNext to false, bit 1 defaults canSkip to true.
    public EnterPhoneState(int mask, boolean canGoNext, boolean canSkip) {
        // Example: mask 3 with canGoNext true and canSkip false yields canGoNext false and canSkip
        // true, while mask 0 keeps both arguments.
        this.canGoNext = (mask & 1) != 0 ? false : canGoNext;
        this.canSkip = (mask & 2) != 0 ? true : canSkip;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EnterPhoneState)) {
            return false;
        }
        EnterPhoneState enterPhoneState = (EnterPhoneState) obj;
        return this.canGoNext == enterPhoneState.canGoNext && this.canSkip == enterPhoneState.canSkip;
    }

    public int hashCode() {
        // Uses the Boolean hash values 1231 and 1237; canGoNext true with canSkip false gives
        // 1231*31+1237 = 39398.
        return (((this.canGoNext ? 1231 : 1237) * 31) + (this.canSkip ? 1231 : 1237));
    }

    public String toString() {
        return "EnterPhone(canGoNext=" + this.canGoNext + ", canSkip=" + this.canSkip + ")";
    }
}
