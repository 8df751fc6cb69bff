/*
 * Memberless abstract base type; it holds no state and can't be instantiated directly.
 */
package app.onboarding2;

public abstract class EnterPhoneAction {}
