/*
 * Value state for the phone-entry step, carrying the two flags canGoNext and canSkip; equality,
 * hash and text form use only those flags.
 */
package paywall;

import app.maps.OtherRealMapPhoneState;

public final class EnterPhoneState extends OtherRealMapPhoneState {

    public final boolean canGoNext;

    public final boolean canSkip;

    // Bit 0 of defaults selects the default for canGoNext, bit 1 the default for canSkip.
    public EnterPhoneState(int defaults, boolean canGoNext, boolean canSkip) {
        // Example: defaults of 3 give canGoNext false and canSkip true whatever is passed, while
        // defaults of 0 keep both arguments.
        this.canGoNext = (defaults & 1) != 0 ? false : canGoNext;
        this.canSkip = (defaults & 2) != 0 ? true : canSkip;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EnterPhoneState)) {
            return false;
        }
        EnterPhoneState enterPhoneState = (EnterPhoneState) obj;
        return this.canGoNext == enterPhoneState.canGoNext && this.canSkip == enterPhoneState.canSkip;
    }

    @Override
    public final int hashCode() {
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false, combined with the
        // multiplier 31.
        return ((this.canGoNext ? 1231 : 1237) * 31) + (this.canSkip ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "EnterPhone(canGoNext=" + this.canGoNext + ", canSkip=" + this.canSkip + ')';
    }
}
