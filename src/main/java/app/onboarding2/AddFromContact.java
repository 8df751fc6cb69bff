/*
 * Stateless singleton paywall event: any AddFromContact instance equals INSTANCE, and every
 * instance shares one constant hash and the same name string.
 */
package app.onboarding2;

public final class AddFromContact extends PaywallEvent {
    public static final AddFromContact INSTANCE = new AddFromContact();

    public boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof AddFromContact;
    }

    public int hashCode() {
        return -659673992;
    }

    public String toString() {
        return "AddFromContact";
    }
}
