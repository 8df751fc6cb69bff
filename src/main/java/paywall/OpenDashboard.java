/*
 * Paywall effect value that carries whether the user is premium; equality, hash and text form rest
 * on that single flag.
 */
package paywall;

public final class OpenDashboard extends PaywallEffect {

    public final boolean isPremium;

    public OpenDashboard(boolean isPremium) {
        this.isPremium = isPremium;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof OpenDashboard) && this.isPremium == ((OpenDashboard) obj).isPremium;
    }

    @Override
    public final int hashCode() {
        // 1231 and 1237 match Boolean.hashCode for true and false.
        return this.isPremium ? 1231 : 1237;
    }

    @Override
    public final String toString() {
        return "OpenDashboard(isPremium=" + this.isPremium + ')';
    }
}
