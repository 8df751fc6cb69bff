/*
 * Describes a paywall and onboarding-permissions configuration as a tree of Kotlin data classes,
 * with JSON keys fixed by Gson SerializedName annotations, and turns a JSON string into that tree.
 * Parsing goes only through from. It hands non-empty input to the c_2 call chain and falls back to
 * a built-in default when the input is null, empty or exactly "{}", or when the chain returns null
 * or throws. The companion object builds these defaults, and defaultConfig reuses
 * defaultTwoPlansWithIntroAndOtherPlans and Permissions.default for two of its sections. All
 * properties are val, and each default builder returns a new object on every call.
 */
package net.zalmevex.android.persistance.firebasedata

import androidx.work.c_2
import com.google.gson.annotations.SerializedName

/**
 * The root config keeps testCohortName and the three closing-cross colors non-null, while the
 * permissions block and the four extra paywall sections are nullable. Code reading a parsed config
 * must handle those sections being absent, even though defaultConfig fills every one of them.
 */
data class UniversalPaywallConfig(
    @SerializedName("testCohortName")
    val testCohortName: String,

    @SerializedName("closingCrossOnboarding")
    val closingCrossOnboarding: Color,

    @SerializedName("closingCrossInApp")
    val closingCrossInApp: Color,

    @SerializedName("closingCrossNonPayers")
    val closingCrossNonPayers: Color,

    // Permissions config
    @SerializedName("permissions")
    val permissions: Permissions?,

    // Other paywalls
    @SerializedName("otherPlansPaywall")
    val otherPlans: OtherPlans?,

    @SerializedName("otherPlansPaywallWithoutLinks")
    val otherPlansPaywallWithoutLinks: OtherPlans?,

    @SerializedName("twoPlansWithIntroAndOtherPlans")
    val twoPlansWithIntroAndOtherPlans: OtherPlansTwo?,

    @SerializedName("nonPayersOtherPlansPaywall")
    val nonPayersOtherPlansPaywall: OtherPlansTwo?
) {
    /**
     * Holds a color string plus an integer opacity. The defaults use "#000000" with opacity 100,
     * and no range check is applied here, so whatever the JSON carries is kept.
     */
    data class Color(
        @SerializedName("color") val color: String,
        @SerializedName("opacity") val opacity: Int
    )

    /**
     * Holds feature switches read from the "permissions" object. Only newWelcomeIntro is nullable;
     * the other six are plain Booleans.
     */
    data class Permissions(
        @SerializedName("enabled") val enabled: Boolean,
        @SerializedName("reviews") val reviews: Boolean,
        @SerializedName("notifications") val notifications: Boolean,
        @SerializedName("famioscreen") val famioScreen: Boolean,
        @SerializedName("location_history") val locationHistory: Boolean,
        @SerializedName("privacyJoinCircle") val privacyJoinCircle: Boolean,
        @SerializedName("newWelcomeIntro") val newWelcomeIntro: Boolean?
    ) {
        companion object {
            /**
             * Builds a fresh instance on each call. Here enabled, reviews, notifications and
             * locationHistory are true, while famioScreen, privacyJoinCircle and newWelcomeIntro
             * are false.
             */
            fun default(): Permissions = Permissions(
                enabled = true,
                reviews = true,
                notifications = true,
                famioScreen = false,
                locationHistory = true,
                privacyJoinCircle = false,
                newWelcomeIntro = false
            )
        }
    }

    /**
     * Describes a paywall with a title and two plans, pro and base. Unlike OtherPlansTwo it has no
     * frequency or inapp switch, and its title and plan subtitles are non-null.
     */
    data class OtherPlans(
        @SerializedName("enabled")
        val enabled: Boolean,

        @SerializedName("canSkipPhone")
        val canSkipPhone: Boolean,

        @SerializedName("showAuthorizedText")
        val showAuthorizedText: Boolean,

        @SerializedName("showSocialProof")
        val showSocialProof: Boolean,

        @SerializedName("title")
        val title: String,

        @SerializedName("pro")
        val pro: Plan,

        @SerializedName("base")
        val base: Plan
    ) {
        /**
         * preselected holds a product id string, and in every non-empty default it equals the
         * productId of one entry in products, for pro the second of three. Nothing here checks
         * that the id is in the list, and the disabled sections pair an empty id with an empty
         * list.
         */
        data class Plan(
            @SerializedName("subtitle") val subtitle: String,
            @SerializedName("preselected") val preselected: String,
            @SerializedName("products") val products: List<Product>
        )

        /**
         * The JSON key "sku" lands in productId, and type carries a label that the defaults set to
         * "optimal", "most_popular" or "best_value".
         */
        data class Product(
            @SerializedName("sku") val productId: String,
            @SerializedName("type") val type: String
        )
    }

    /**
     * Extends the two-plan layout with an inapp flag, an integer frequency, an optional button
     * text and title, an optional third welcome plan, and a showStandardPlan flag whose
     * constructor default is null.
     */
    data class OtherPlansTwo(
        @SerializedName("enabled")
        val enabled: Boolean,

        @SerializedName("inapp")
        val inapp: Boolean,

        @SerializedName("frequency")
        val frequency: Int,

        @SerializedName("showAuthorizedText")
        val showAuthorizedText: Boolean,

        @SerializedName("btnText")
        val btnText: String?,

        @SerializedName("title")
        val title: String?,

        @SerializedName("pro")
        val pro: Plan,

        @SerializedName("base")
        val base: Plan,

        @SerializedName("welcome")
        val welcome: Plan?,

        @SerializedName("showStandardPlan")
        val showStandardPlan: Boolean? = null
    ) {
        /**
         * Has the same shape as OtherPlans.Plan, except that subtitle may be null.
         */
        data class Plan(
            @SerializedName("subtitle") val subtitle: String?,
            @SerializedName("preselected") val preselected: String,
            @SerializedName("products") val products: List<Product>
        )

        /**
         * Here the JSON key "type" is stored in the property named title, so labels such as
         * "most_popular" end up in title. Converting between the two Product classes therefore has
         * to map type to title by hand.
         */
        data class Product(
            @SerializedName("sku") val productId: String,
            @SerializedName("type") val title: String
        )
    }

    /**
     * Lists onboarding and in-app products as plain id strings. The properties innAppEnabled and
     * innAppProducts read the JSON keys "inappEnabled" and "inappProducts", so renaming a property
     * leaves the mapping intact, while editing a SerializedName value changes which key is read.
     * Both image fields default to null.
     */
    data class Paywall(
        @SerializedName("enabled")
        val enabled: Boolean,

        @SerializedName("obEnabled")
        val obEnabled: Boolean,

        @SerializedName("obProducts")
        val obProducts: List<String>,

        @SerializedName("inappEnabled")
        val innAppEnabled: Boolean,

        @SerializedName("inappProducts")
        val innAppProducts: List<String>,

        @SerializedName("topImageBig")
        val topImageBig: String? = null,

        @SerializedName("topImageSmall")
        val topImageSmall: String? = null
    )

    companion object {
        /**
         * Is public so the two-plans-with-intro section can be defaulted on its own. It sets
         * enabled to false, inapp to true and frequency to 3. Its welcome plan lists only two
         * products, leaving out the first id of the pro list.
         */
        fun defaultTwoPlansWithIntroAndOtherPlans(): OtherPlansTwo = OtherPlansTwo(
            enabled = false,
            inapp = true,
            frequency = 3,
            showAuthorizedText = true,
            btnText = "Continue",
            title = "Design Your Trial",
            pro = OtherPlansTwo.Plan(
                subtitle = "Full location history, AR & multiple zones for unlimited use",
                preselected = "com.zalmevex.andrweek1199t3introterpr",
                products = listOf(
                    OtherPlansTwo.Product("com.zalmevex.andrmonth1999ntterpr", "optimal"),
                    OtherPlansTwo.Product("com.zalmevex.andrweek1199t3introterpr", "most_popular"),
                    OtherPlansTwo.Product("com.zalmevex.andryear5999ntterpr", "best_value")
                )
            ),
            base = OtherPlansTwo.Plan(
                subtitle = "Unlock basic App features to stay calm",
                preselected = "com.zalmevex.andrweek799t3introterpr",
                products = listOf(
                    OtherPlansTwo.Product("com.zalmevex.andrmonth1999ntterpr", "optimal"),
                    OtherPlansTwo.Product("com.zalmevex.andrweek799t3introterpr", "most_popular"),
                    OtherPlansTwo.Product("com.zalmevex.andryear5999ntterpr", "best_value")
                )
            ),
            welcome = OtherPlansTwo.Plan(
                subtitle = "Choose the plan that works for your family",
                preselected = "com.zalmevex.andrweek1199t3introterpr",
                products = listOf(
                    OtherPlansTwo.Product("com.zalmevex.andrweek1199t3introterpr", "most_popular"),
                    OtherPlansTwo.Product("com.zalmevex.andryear5999ntterpr", "best_value")
                )
            )
        )

        /**
         * Supplies every fallback used by from and builds a new object on each call. Every
         * nullable section is filled: the WithoutLinks and nonPayers sections are disabled, with
         * empty strings and empty product lists, so a default config has no null section.
         */
        private fun defaultConfig(): UniversalPaywallConfig {
            return UniversalPaywallConfig(
                testCohortName = "cohort_a",
                closingCrossOnboarding = Color(color = "#000000", opacity = 100),
                closingCrossInApp = Color(color = "#000000", opacity = 100),
                closingCrossNonPayers = Color(color = "#000000", opacity = 100),
                permissions = Permissions.default(),
                otherPlans = OtherPlans(
                    enabled = true,
                    canSkipPhone = true,
                    showAuthorizedText = true,
                    showSocialProof = false,
                    title = "Get real-time location of your loved ones",
                    pro = OtherPlans.Plan(
                        subtitle = "Full location history, AR & multiple zones for unlimited use",
                        preselected = "com.zalmevex.andrweek1199t3introterpr",
                        products = listOf(
                            OtherPlans.Product("com.zalmevex.andrmonth1999ntterpr", "optimal"),
                            OtherPlans.Product("com.zalmevex.andrweek1199t3introterpr", "most_popular"),
                            OtherPlans.Product("com.zalmevex.andryear5999ntterpr", "best_value")
                        )
                    ),
                    base = OtherPlans.Plan(
                        subtitle = "Unlock basic app features to stay calm",
                        preselected = "com.zalmevex.andrweek799t3introterpr",
                        products = listOf(
                            OtherPlans.Product("com.zalmevex.andrmonth1999ntterpr", "optimal"),
                            OtherPlans.Product("com.zalmevex.andrweek799t3introterpr", "most_popular"),
                            OtherPlans.Product("com.zalmevex.andryear5999ntterpr", "best_value")
                        )
                    )
                ),
                otherPlansPaywallWithoutLinks = OtherPlans(
                    enabled = false,
                    canSkipPhone = false,
                    showAuthorizedText = false,
                    showSocialProof = false,
                    title = "",
                    pro = OtherPlans.Plan(subtitle = "", preselected = "", products = emptyList()),
                    base = OtherPlans.Plan(subtitle = "", preselected = "", products = emptyList())
                ),
                twoPlansWithIntroAndOtherPlans = defaultTwoPlansWithIntroAndOtherPlans(),
                nonPayersOtherPlansPaywall = OtherPlansTwo(
                    enabled = false,
                    inapp = false,
                    frequency = 3,
                    showAuthorizedText = false,
                    btnText = "",
                    title = "",
                    pro = OtherPlansTwo.Plan(subtitle = "", preselected = "", products = emptyList()),
                    base = OtherPlansTwo.Plan(subtitle = "", preselected = "", products = emptyList()),
                    welcome = OtherPlansTwo.Plan(subtitle = "", preselected = "", products = emptyList())
                )
            )
        }

        /**
         * Parses a JSON string into the config without throwing. runCatching wraps both the branch
         * test and the c_2 chain, so any exception raised on this path yields defaultConfig(), as
         * does a null result from the chain.
         */
        fun from(json: String?): UniversalPaywallConfig =
            runCatching {
                // Only these exact inputs skip parsing. For example, null, "" and "{}" all return
                // the default at once, while "{ }" with a space goes to the c_2 chain and falls
                // back only if that chain returns null or throws.
                if (json.isNullOrEmpty() || json == "{}")
                    defaultConfig()
                else
                    c_2().a().a(UniversalPaywallConfig::class.java, json)
                        ?: defaultConfig()
            }.getOrElse { defaultConfig() }
    }
}
