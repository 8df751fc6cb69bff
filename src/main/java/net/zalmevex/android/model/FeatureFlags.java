/*
 * Immutable set of feature switches, limits and paywall content, built from JSON by Jackson
 * through an AutoValue builder. Jackson obtains the builder from Builder.create, which starts from
 * builder() with every property already set to a default. It then calls the setter matching each
 * JSON key and finally build(). A key missing from the JSON therefore keeps its default value
 * instead of leaving the property unset.
 */
package net.zalmevex.android.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;
import com.google.auto.value.AutoValue;

import java.util.Collections;
import java.util.List;

import net.zalmevex.android.model.responses.PremiumPackage;

@AutoValue @JsonDeserialize(builder=FeatureFlags.Builder.class)
public abstract class FeatureFlags {
    /**
     * Default value given to id by builder(); id has no JSON key of its own, so it is changed only
     * through the builder's id setter or withId.
     */
    public final static int ID = 0;
    
    /**
     * Fallbacks for the radius and count limits, used whenever the JSON omits the matching key.
     */
    private static final int DEFAULT_MIN_PLACE_RADIUS = 150;
    private static final int DEFAULT_MAX_PLACE_RADIUS = 5000;
    private static final int DEFAULT_PLACE_RADIUS = 250;
    private static final int DEFAULT_MAX_GROUP_COUNT = 20;
    private static final int DEFAULT_MAX_GROUP_MEMBER_COUNT = 20;
    private static final int DEFAULT_MAX_PLACES_COUNT = 20;
    
    @JsonProperty("partner_url")
    public abstract String partnerUrl();
    
    /**
     * Set to -1 by builder() when the JSON has no limit_places key; limit_history and limit_alert
     * follow the same rule.
     */
    @JsonProperty("limit_places")
    public abstract int limitPlaces();
    
    @JsonProperty("limit_history")
    public abstract int limitHistory();
    
    @JsonProperty("limit_alert")
    public abstract int limitAlert();
    
    @JsonProperty("premium_menu")
    public abstract boolean premiumMenu();
    
    @JsonProperty("premium_footer")
    public abstract boolean premiumFooter();

    /**
     * Defaults to an empty unmodifiable list when the key is absent.
     */
    @JsonProperty("premium_packages")
    public abstract List<PremiumPackage> premiumPackages();

    @JsonProperty("premium_paywall_content")
    public abstract List<PaywallContent> premiumPaywallContent();
    
    @JsonProperty("accountkit_verification")
    public abstract boolean accountKitVerification();
    
    @JsonProperty("min_place_radius") 
    public abstract int minPlaceRadius();

    @JsonProperty("max_place_radius")
    public abstract int maxPlaceRadius();

    @JsonProperty("default_place_radius")
    public abstract int defaultPlaceRadius();

    @JsonProperty("max_group_count")
    public abstract int maxGroupCount();

    @JsonProperty("max_group_member_count")
    public abstract int maxGroupMemberCount();

    @JsonProperty("max_places_count")
    public abstract int maxPlacesCount();
    
    /**
     * Not mapped to JSON; it starts at ID from builder().
     */
    public abstract Integer id();

    @JsonProperty("android_restore_purchases_enabled")
    public abstract boolean androidRestorePurchasesEnabled();

    /**
     * Unlike the outer class, this builder starts with nothing preset. AutoValue's build() throws
     * IllegalStateException for any unset non-nullable property, so a paywall entry must supply
     * all four keys.
     */
    @AutoValue @JsonDeserialize(builder = AutoValue_FeatureFlags_PaywallContent.Builder.class)
    public static abstract class PaywallContent {

        @JsonProperty("feature")
        public abstract String feature();

        @JsonProperty("copy")
        public abstract String copy();

        @JsonProperty("headline")
        public abstract String headline();

        @JsonProperty("image")
        public abstract String image();

        /**
         * Returns an empty generated builder; a caller must set feature, copy, headline and image
         * before calling build().
         */
        public static Builder builder() {
            return new AutoValue_FeatureFlags_PaywallContent.Builder();
        }

        @AutoValue.Builder
        public abstract static class Builder {

            @JsonProperty("feature")
            public abstract Builder feature(String feature);

            @JsonProperty("copy")
            public abstract Builder copy(String copy);

            @JsonProperty("headline")
            public abstract Builder headline(String headline);

            @JsonProperty("image")
            public abstract Builder image(String image);

            public abstract PaywallContent build();
        }
    }
    
    /**
     * Presets every property so that build() cannot fail on a missing value. Any later setter call
     * overrides its preset, so a JSON object that only carries max_group_count still gets the
     * default radius of 250 and a limitPlaces of -1.
     */
    public static Builder builder() {
        return new $AutoValue_FeatureFlags.Builder()
                .partnerUrl(null)
                .limitPlaces(-1)
                .limitHistory(-1)
                .limitAlert(-1)
                .premiumMenu(false)
                .premiumFooter(false)
                .premiumPackages(Collections.<PremiumPackage>unmodifiableList(Collections.<PremiumPackage>emptyList()))
                .premiumPaywallContent(Collections.<PaywallContent>unmodifiableList(Collections.<PaywallContent>emptyList()))
                .accountKitVerification(false)
                .minPlaceRadius(DEFAULT_MIN_PLACE_RADIUS)
                .maxPlaceRadius(DEFAULT_MAX_PLACE_RADIUS)
                .defaultPlaceRadius(DEFAULT_PLACE_RADIUS)
                .maxGroupCount(DEFAULT_MAX_GROUP_COUNT)
                .maxGroupMemberCount(DEFAULT_MAX_GROUP_MEMBER_COUNT)
                .maxPlacesCount(DEFAULT_MAX_PLACES_COUNT)
                .androidRestorePurchasesEnabled(false)
                .id(ID);
    }

    @JsonPOJOBuilder(withPrefix = "")
    @AutoValue.Builder
    public abstract static class Builder {
        
        /**
         * Jackson uses this factory to obtain the builder, which is what gives deserialized
         * objects the defaults from builder().
         */
        @JsonCreator
        public static FeatureFlags.Builder create() {
            return FeatureFlags.builder();
        }
        
        @JsonProperty("partner_url")
        public abstract Builder partnerUrl(String url);
        
        @JsonProperty("limit_places")
        abstract Builder limitPlaces(int limit);
        
        @JsonProperty("limit_history")
        abstract Builder limitHistory(int limit);
        
        @JsonProperty("limit_alert")
        abstract Builder limitAlert(int limit);
        
        @JsonProperty("premium_menu")
        abstract Builder premiumMenu(boolean premiumMenu);
        
        @JsonProperty("premium_footer")
        abstract Builder premiumFooter(boolean premiumFooter);
        
        @JsonProperty("premium_packages")
        public abstract Builder premiumPackages(List<PremiumPackage> pkgs);

        @JsonProperty("premium_paywall_content")
        public abstract Builder premiumPaywallContent(List<PaywallContent> paywallContent);
        
        @JsonProperty("accountkit_verification")
        abstract Builder accountKitVerification(boolean accountKitVerification);
        
        @JsonProperty("min_place_radius")
        public abstract Builder minPlaceRadius(int minPlaceRadius);

        @JsonProperty("max_place_radius")
        public abstract Builder maxPlaceRadius(int maxPlaceRadius);

        @JsonProperty("default_place_radius")
        public abstract Builder defaultPlaceRadius(int defaultPlaceRadius);

        @JsonProperty("max_group_count")
        public abstract Builder maxGroupCount(int maxGroupCount);

        @JsonProperty("max_group_member_count")
        public abstract Builder maxGroupMemberCount(int maxGroupMemberCount);

        @JsonProperty("max_places_count")
        public abstract Builder maxPlacesCount(int maxPlacesCount);

        @JsonProperty("android_restore_purchases_enabled")
        public abstract Builder androidRestorePurchasesEnabled(boolean androidRestorePurchasesEnabled);
        
        public abstract Builder id(Integer id);
        
        public abstract FeatureFlags build();
    }
    
    /**
     * Returns an instance that matches this one except for id, leaving this instance unchanged.
     */
    public abstract FeatureFlags withId(Integer id);
}
