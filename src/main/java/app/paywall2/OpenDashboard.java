/*
 * Paywall action carrying one isPremium flag. It uses value equality on that flag, and hashCode
 * uses the Boolean.hashCode constants 1231 and 1237, so equal actions hash alike.
 */
package app.paywall2;

public final class OpenDashboard extends PaywallAction {
    public final boolean isPremium;

    public OpenDashboard(boolean isPremium) {
        this.isPremium = isPremium;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof OpenDashboard)) return false;
        OpenDashboard other = (OpenDashboard)obj;
        return this.isPremium == other.isPremium;
    }

    @Override
    public int hashCode() {
        return this.isPremium ? 1231 : 1237;
    }

    @Override
    public String toString() {
        return "OpenDashboard(isPremium=" + this.isPremium + ")";
    }
}
