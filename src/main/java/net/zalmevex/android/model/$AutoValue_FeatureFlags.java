/*
 * Keeps a set of feature switches, numeric limits and paywall data as seventeen values fixed at
 * construction. The class is abstract, so instances come from the nested Builder, whose build()
 * creates an AutoValue_FeatureFlags from the values set so far. equals accepts any FeatureFlags
 * and compares all seventeen values through the accessors. It uses == for the int and boolean
 * values and Objects.equals for the id, the URL and the two lists. hashCode covers the same
 * seventeen values. Only the id, URL and lists can be null; the other fourteen values always hold
 * a number or a boolean.
 */
package net.zalmevex.android.model;

import java.util.List;
import java.util.Objects;

import net.zalmevex.android.model.responses.PremiumPackage;

/**
 * Fields, accessors and Builder of FeatureFlags; AutoValue_FeatureFlags adds withId. Every builder
 * value has a default from FeatureFlags.builder().
 */
abstract class $AutoValue_FeatureFlags extends FeatureFlags {

    /**
     * Named _id here but exposed as id() and printed as "id=". As an Integer it can be null,
     * unlike the int limits below.
     */
    private final Integer _id;
    private final String partnerUrl;
    private final int limitPlaces;
    private final int limitHistory;
    private final int limitAlert;
    private final boolean premiumMenu;
    private final boolean premiumFooter;
    private final boolean accountKitVerification;
    /**
     * Both lists are kept as the objects passed in. equals compares them through List.equals,
     * element by element and in order, so the same packages in a different order make the flags
     * unequal.
     */
    private final List<PremiumPackage> premiumPackages;
    private final List<FeatureFlags.PaywallContent> premiumPaywallContent;
    private final int minPlaceRadius;
    private final int maxPlaceRadius;
    private final int defaultPlaceRadius;
    private final int maxGroupCount;
    private final int maxGroupMemberCount;
    private final int maxPlacesCount;
    private final boolean androidRestorePurchasesEnabled;

    /**
     * build() passes its values to AutoValue_FeatureFlags in this same parameter order. Reordering
     * two parameters of the same type, such as limitPlaces and limitHistory, would still compile
     * but would swap their values silently. Adding a value means changing this signature, every
     * field list, build(), equals, hashCode and toString together.
     */
    $AutoValue_FeatureFlags(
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
        this._id = _id;
        this.partnerUrl = partnerUrl;
        this.limitPlaces = limitPlaces;
        this.limitHistory = limitHistory;
        this.limitAlert = limitAlert;
        this.premiumMenu = premiumMenu;
        this.premiumFooter = premiumFooter;
        this.accountKitVerification = accountKitVerification;
        this.premiumPackages = premiumPackages;
        this.premiumPaywallContent = premiumPaywallContent;
        this.minPlaceRadius = minPlaceRadius;
        this.maxPlaceRadius = maxPlaceRadius;
        this.defaultPlaceRadius = defaultPlaceRadius;
        this.maxGroupCount = maxGroupCount;
        this.maxGroupMemberCount = maxGroupMemberCount;
        this.maxPlacesCount = maxPlacesCount;
        this.androidRestorePurchasesEnabled = androidRestorePurchasesEnabled;
    }

    /**
     * Returns the _id field under the accessor name id, which the Builder's id setter fills.
     */
    @Override
    public Integer id() {
        return _id;
    }

    @Override
    public String partnerUrl() {
        return partnerUrl;
    }

    @Override
    public int limitPlaces() {
        return limitPlaces;
    }

    @Override
    public int limitHistory() {
        return limitHistory;
    }

    @Override
    public int limitAlert() {
        return limitAlert;
    }

    @Override
    public boolean premiumMenu() {
        return premiumMenu;
    }

    @Override
    public boolean premiumFooter() {
        return premiumFooter;
    }

    @Override
    public boolean accountKitVerification() {
        return accountKitVerification;
    }

    @Override
    public List<PremiumPackage> premiumPackages() {
        return premiumPackages;
    }

    @Override
    public List<FeatureFlags.PaywallContent> premiumPaywallContent() {
        return premiumPaywallContent;
    }

    @Override
    public int minPlaceRadius() {
        return minPlaceRadius;
    }

    @Override
    public int maxPlaceRadius() {
        return maxPlaceRadius;
    }

    @Override
    public int defaultPlaceRadius() {
        return defaultPlaceRadius;
    }

    @Override
    public int maxGroupCount() {
        return maxGroupCount;
    }

    @Override
    public int maxGroupMemberCount() {
        return maxGroupMemberCount;
    }

    @Override
    public int maxPlacesCount() {
        return maxPlacesCount;
    }

    @Override
    public boolean androidRestorePurchasesEnabled() {
        return androidRestorePurchasesEnabled;
    }

    @Override
    public String toString() {
        // Prints all seventeen values in field order, each list through its own toString; the _id
        // field appears under the name id.
        return "FeatureFlags{"
                + "id=" + _id
                + ", partnerUrl=" + partnerUrl
                + ", limitPlaces=" + limitPlaces
                + ", limitHistory=" + limitHistory
                + ", limitAlert=" + limitAlert
                + ", premiumMenu=" + premiumMenu
                + ", premiumFooter=" + premiumFooter
                + ", accountKitVerification=" + accountKitVerification
                + ", premiumPackages=" + premiumPackages
                + ", premiumPaywallContent=" + premiumPaywallContent
                + ", minPlaceRadius=" + minPlaceRadius
                + ", maxPlaceRadius=" + maxPlaceRadius
                + ", defaultPlaceRadius=" + defaultPlaceRadius
                + ", maxGroupCount=" + maxGroupCount
                + ", maxGroupMemberCount=" + maxGroupMemberCount
                + ", maxPlacesCount=" + maxPlacesCount
                + ", androidRestorePurchasesEnabled=" + androidRestorePurchasesEnabled
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any FeatureFlags passes this check, including other subclasses. The other side's
        // accessors supply the values being compared.
        if (!(o instanceof FeatureFlags)) {
            return false;
        }
        FeatureFlags that = (FeatureFlags) o;
        // For example, two flags that differ only in limitPlaces (3 against 5) are unequal. Two
        // flags whose ids are both null are equal as long as every other value matches.
        return Objects.equals(_id, that.id())
                && Objects.equals(partnerUrl, that.partnerUrl())
                && limitPlaces == that.limitPlaces()
                && limitHistory == that.limitHistory()
                && limitAlert == that.limitAlert()
                && premiumMenu == that.premiumMenu()
                && premiumFooter == that.premiumFooter()
                && accountKitVerification == that.accountKitVerification()
                && Objects.equals(premiumPackages, that.premiumPackages())
                && Objects.equals(premiumPaywallContent, that.premiumPaywallContent())
                && minPlaceRadius == that.minPlaceRadius()
                && maxPlaceRadius == that.maxPlaceRadius()
                && defaultPlaceRadius == that.defaultPlaceRadius()
                && maxGroupCount == that.maxGroupCount()
                && maxGroupMemberCount == that.maxGroupMemberCount()
                && maxPlacesCount == that.maxPlacesCount()
                && androidRestorePurchasesEnabled == that.androidRestorePurchasesEnabled();
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the ints and booleans and hashes all seventeen values in field order.
        // Because it uses the same values as equals, equal flags get the same hash.
        return Objects.hash(_id, partnerUrl, limitPlaces, limitHistory, limitAlert, premiumMenu, premiumFooter, accountKitVerification, premiumPackages, premiumPaywallContent, minPlaceRadius, maxPlaceRadius, defaultPlaceRadius, maxGroupCount, maxGroupMemberCount, maxPlacesCount, androidRestorePurchasesEnabled);
    }

    /**
     * Until a setter is called, a value keeps Java's default: null for the id, URL and lists, 0
     * for the ints and false for the booleans. build() passes those defaults through without any
     * check.
     */
    static final class Builder extends FeatureFlags.Builder {
        private Integer _id;
        private String partnerUrl;
        private int limitPlaces;
        private int limitHistory;
        private int limitAlert;
        private boolean premiumMenu;
        private boolean premiumFooter;
        private boolean accountKitVerification;
        private List<PremiumPackage> premiumPackages;
        private List<FeatureFlags.PaywallContent> premiumPaywallContent;
        private int minPlaceRadius;
        private int maxPlaceRadius;
        private int defaultPlaceRadius;
        private int maxGroupCount;
        private int maxGroupMemberCount;
        private int maxPlacesCount;
        private boolean androidRestorePurchasesEnabled;

        /**
         * Like every setter below, this stores its value and returns this so calls chain. Calling
         * the same setter twice keeps the last value.
         */
        @Override
        public FeatureFlags.Builder id(Integer _id) {
            this._id = _id;
            return this;
        }

        @Override
        public FeatureFlags.Builder partnerUrl(String partnerUrl) {
            this.partnerUrl = partnerUrl;
            return this;
        }

        @Override
        public FeatureFlags.Builder limitPlaces(int limitPlaces) {
            this.limitPlaces = limitPlaces;
            return this;
        }

        @Override
        public FeatureFlags.Builder limitHistory(int limitHistory) {
            this.limitHistory = limitHistory;
            return this;
        }

        @Override
        public FeatureFlags.Builder limitAlert(int limitAlert) {
            this.limitAlert = limitAlert;
            return this;
        }

        @Override
        public FeatureFlags.Builder premiumMenu(boolean premiumMenu) {
            this.premiumMenu = premiumMenu;
            return this;
        }

        @Override
        public FeatureFlags.Builder premiumFooter(boolean premiumFooter) {
            this.premiumFooter = premiumFooter;
            return this;
        }

        @Override
        public FeatureFlags.Builder accountKitVerification(boolean accountKitVerification) {
            this.accountKitVerification = accountKitVerification;
            return this;
        }

        /**
         * The list is kept by reference, so a flags object built afterwards shares it with the
         * caller and with this Builder.
         */
        @Override
        public FeatureFlags.Builder premiumPackages(List<PremiumPackage> premiumPackages) {
            this.premiumPackages = premiumPackages;
            return this;
        }

        @Override
        public FeatureFlags.Builder premiumPaywallContent(List<FeatureFlags.PaywallContent> premiumPaywallContent) {
            this.premiumPaywallContent = premiumPaywallContent;
            return this;
        }

        @Override
        public FeatureFlags.Builder minPlaceRadius(int minPlaceRadius) {
            this.minPlaceRadius = minPlaceRadius;
            return this;
        }

        @Override
        public FeatureFlags.Builder maxPlaceRadius(int maxPlaceRadius) {
            this.maxPlaceRadius = maxPlaceRadius;
            return this;
        }

        @Override
        public FeatureFlags.Builder defaultPlaceRadius(int defaultPlaceRadius) {
            this.defaultPlaceRadius = defaultPlaceRadius;
            return this;
        }

        @Override
        public FeatureFlags.Builder maxGroupCount(int maxGroupCount) {
            this.maxGroupCount = maxGroupCount;
            return this;
        }

        @Override
        public FeatureFlags.Builder maxGroupMemberCount(int maxGroupMemberCount) {
            this.maxGroupMemberCount = maxGroupMemberCount;
            return this;
        }

        @Override
        public FeatureFlags.Builder maxPlacesCount(int maxPlacesCount) {
            this.maxPlacesCount = maxPlacesCount;
            return this;
        }

        @Override
        public FeatureFlags.Builder androidRestorePurchasesEnabled(boolean androidRestorePurchasesEnabled) {
            this.androidRestorePurchasesEnabled = androidRestorePurchasesEnabled;
            return this;
        }

        /**
         * Creates the concrete subclass from the current values. The Builder stays usable
         * afterwards, so a second build() gives another equal instance.
         */
        @Override
        public FeatureFlags build() {
            return new AutoValue_FeatureFlags(
                    this._id,
                    this.partnerUrl,
                    this.limitPlaces,
                    this.limitHistory,
                    this.limitAlert,
                    this.premiumMenu,
                    this.premiumFooter,
                    this.accountKitVerification,
                    this.premiumPackages,
                    this.premiumPaywallContent,
                    this.minPlaceRadius,
                    this.maxPlaceRadius,
                    this.defaultPlaceRadius,
                    this.maxGroupCount,
                    this.maxGroupMemberCount,
                    this.maxPlacesCount,
                    this.androidRestorePurchasesEnabled);
        }
    }
}
