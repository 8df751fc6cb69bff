/*
 * Paywall event carrying one purchase flag, with equality and hashing based on that flag alone.
 */
package app.onboarding2;

public final class OpenDashboard extends PaywallEvent {
    public final boolean isPremium;

    public OpenDashboard(boolean isPremium) {
        this.isPremium = isPremium;
    }

    /** Whether the user bought (the effect handling's name for isPremium). */
    public boolean getPurchased() {
        return this.isPremium;
    }

    public boolean equals(Object obj) {
        // Equality depends only on the flag, so two OpenDashboard(true) events are equal and both
        // hash to 1231.
        return (obj instanceof OpenDashboard) && this.isPremium == ((OpenDashboard) obj).isPremium;
    }

    public int hashCode() {
        return this.isPremium ? 1231 : 1237;
    }

    public String toString() {
        return "OpenDashboard(isPremium=" + this.isPremium + ")";
    }
}
