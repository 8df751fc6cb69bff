/*
 * Holds five shared composable-content singletons, each built once at class load from a fixed
 * integer key, a content lambda and a false flag.
 */
package paywall;

public abstract class ButtonStyles {

    public static final y0.a_2 primaryButtonContent = new y0.a_2(-326052022, PaywallButtonContent.primaryButton, false);

    public static final y0.a_2 outlinedButtonContent = new y0.a_2(873884971, PaywallButtonContent.outlinedButton, false);

    public static final y0.a_2 textContent = new y0.a_2(-51649763, ContentLambda.TEXT, false);

    public static final y0.a_2 iconContent = new y0.a_2(505187921, ContentLambda.ICON, false);

    public static final y0.a_2 headerContent = new y0.a_2(1432508465, ContentLambda.HEADER, false);
}
