/*
 * Paywall event carrying a single isNonPayers flag, with value equality on it. Its hash codes are
 * 1231 for true and 1237 for false, and toString shows the flag.
 */
package app.paywall2;

public final class SetNonPayers extends PaywallEvent {
    public final boolean isNonPayers;

    public SetNonPayers(boolean isNonPayers) {
        this.isNonPayers = isNonPayers;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof SetNonPayers)) return false;
        SetNonPayers other = (SetNonPayers)obj;
        return this.isNonPayers == other.isNonPayers;
    }

    @Override
    public int hashCode() {
        return this.isNonPayers ? 1231 : 1237;
    }

    @Override
    public String toString() {
        return "SetNonPayers(isNonPayers=" + this.isNonPayers + ")";
    }
}
