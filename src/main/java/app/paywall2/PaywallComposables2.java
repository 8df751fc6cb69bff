/*
 * Creates, once at class load, four static a_2 wrappers around the plan card, badge, footer and
 * header lambdas, each with its own fixed integer key.
 */
package app.paywall2;

import y0.a_2;

public abstract class PaywallComposables2 {
    public static final a_2 planCardContent = new a_2(1124618663, PlanCardLambda.INSTANCE, false);
    public static final a_2 planBadgeContent = new a_2(-1528323175, PlanLambdas.BADGE, false);
    public static final a_2 planFooterContent = new a_2(1071867597, PlanLambdas.FOOTER, false);
    public static final a_2 planHeaderContent = new a_2(1734424751, PlanLambdas.HEADER, false);
}
