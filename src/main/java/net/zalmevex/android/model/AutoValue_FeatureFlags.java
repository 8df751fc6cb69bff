/*
 * Concrete value class whose constructor hands all seventeen properties, in order, to the
 * $AutoValue_FeatureFlags superclass, and which adds withId. withId reads every other property
 * back through its accessor and builds a new instance, so the receiver is left unchanged.
 */
package net.zalmevex.android.model;

import java.util.List;

import net.zalmevex.android.model.responses.PremiumPackage;

final class AutoValue_FeatureFlags extends $AutoValue_FeatureFlags {
    AutoValue_FeatureFlags(
            Integer _id,
            String partnerUrl,
            int limitPlaces,
            int limitHistory,
            int limitAlert,
            boolean premiumMenu,
            boolean premiumFooter,
            boolean accountKitVerification,
            List<PremiumPackage> premiumPackages,
            List<FeatureFlags.PaywallContent> premiumPaywallContent,
            int minPlaceRadius,
            int maxPlaceRadius,
            int defaultPlaceRadius,
            int maxGroupCount,
            int maxGroupMemberCount,
            int maxPlacesCount,
            boolean androidRestorePurchasesEnabled) {
        super(
                _id,
                partnerUrl,
                limitPlaces,
                limitHistory,
                limitAlert,
                premiumMenu,
                premiumFooter,
                accountKitVerification,
                premiumPackages,
                premiumPaywallContent,
                minPlaceRadius,
                maxPlaceRadius,
                defaultPlaceRadius,
                maxGroupCount,
                maxGroupMemberCount,
                maxPlacesCount,
                androidRestorePurchasesEnabled);
    }

    @Override
    public final FeatureFlags withId(Integer newId) {
        // Argument order must match the constructor exactly. Several neighbouring arguments share
        // a type, such as the int limits and radii and the boolean flags, so a swap would still
        // compile but would move values between properties. The two lists are passed on as the
        // accessors return them and are not copied here.
        return new AutoValue_FeatureFlags(
                newId,
                this.partnerUrl(),
                this.limitPlaces(),
                this.limitHistory(),
                this.limitAlert(),
                this.premiumMenu(),
                this.premiumFooter(),
                this.accountKitVerification(),
                this.premiumPackages(),
                this.premiumPaywallContent(),
                this.minPlaceRadius(),
                this.maxPlaceRadius(),
                this.defaultPlaceRadius(),
                this.maxGroupCount(),
                this.maxGroupMemberCount(),
                this.maxPlacesCount(),
                this.androidRestorePurchasesEnabled());
    }
}
