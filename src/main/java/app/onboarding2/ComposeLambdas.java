/*
 * Holds five shared ComposableContent values, each built once at class load from a numeric key, a
 * content object from PaywallButtonSlot or OnboardingLambda, and false; as static finals, every
 * reader gets the same instance.
 */
package app.onboarding2;

import composables.ComposableContent;

public abstract class ComposeLambdas {
    public static final ComposableContent lambdaEnterPhone = new ComposableContent(1366217999, PaywallButtonSlot.BUTTON, false);
    public static final ComposableContent lambdaCountry = new ComposableContent(464774064, PaywallButtonSlot.OUTLINED_BUTTON, false);
    public static final ComposableContent lambdaPhoneError = new ComposableContent(261287714, OnboardingLambda.TEXT, false);
    public static final ComposableContent lambdaSubmit = new ComposableContent(-546619050, OnboardingLambda.ICON, false);
    public static final ComposableContent lambdaPreview = new ComposableContent(-1484360906, OnboardingLambda.CONTENT, false);
}
