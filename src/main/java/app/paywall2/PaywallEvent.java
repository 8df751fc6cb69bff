/*
 * Empty base type for paywall events such as SetNonPayers; it adds no state or behavior.
 */
package app.paywall2;

public abstract class PaywallEvent {
}
