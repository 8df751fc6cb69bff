/*
 * Value object for the phone-entry step that holds only canGoNext. equals compares that flag,
 * while hashCode and toString also fold in a canSkip that is fixed at true.
 */
package app.paywall2;

import app.auth.AuthIdProvider;

public final class EnterPhone2 extends AuthIdProvider {
    public final boolean canGoNext;

    // Bit 0 of defaults selects the default value (false) for canGoNext.
    public EnterPhone2(boolean canGoNext, int defaults) {
        this.canGoNext = (defaults & 1) != 0 ? false : canGoNext;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof EnterPhone2)) return false;
        EnterPhone2 other = (EnterPhone2)obj;
        return this.canGoNext == other.canGoNext;
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (this.canGoNext ? 1231 : 1237);
        // Folds a constant true (1231) in for canSkip, so canGoNext=true hashes to 31*1231+1231 =
        // 39392 and false to 31*1237+1231 = 39578.
        result = 31 * result + 1231;
        return result;
    }

    @Override
    public String toString() {
        return "EnterPhone(canGoNext=" + this.canGoNext + ", canSkip=true)";
    }
}
