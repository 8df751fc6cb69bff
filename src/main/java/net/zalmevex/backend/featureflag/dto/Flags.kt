/*
 * Holds feature flag values with defaults, serialized through FlagsSerializer instead of the
 * generated serializer, and picks a user's place limit from three of its fields.
 */
package net.zalmevex.backend.featureflag.dto

import app.featureflag.FlagsSerializer
import kotlinx.serialization.Serializable

@Serializable(with = FlagsSerializer::class)
data class Flags(
    val partnerUrl: String? = null,
    val limitPlaces: Int = -1,
    val limitPlacesFree: Int = 1,
    val limitPlacesPremium: Int = 3,
    val limitPlacesUpsale: Int = -1,
    val limitHistory: Int = -1,
    val limitAlert: Int = -1,
    val premiumMenu: Boolean = true,
    val premiumPackages: List<PremiumPackage> = emptyList(),
    val premiumPaywallContent: List<PremiumPaywallContent> = emptyList(),
    val minPlaceRadius: Int = 150,
    val maxPlaceRadius: Int = 5000,
    val defaultPlaceRadius: Int = 250,
    val maxGroupCount: Int = 20,
    val maxGroupMemberCount: Int = 20,
    val maxPlacesCount: Int = 20,
    val newMap: Boolean = false,
    val removeUser: Boolean = false,

) {

    fun getPlacesLimitForUser(
        isPremium: Boolean,
        isUpsell: Boolean,
    ): Int {
        // The upsell check runs first, so it wins over premium: isUpsell true with isPremium true
        // returns limitPlacesUpsale, which is -1 by default.
        if(isUpsell)
            return limitPlacesUpsale
        // With no upsell, premium users get limitPlacesPremium (default 3) and all others get
        // limitPlacesFree (default 1).
        return if(isPremium)
            limitPlacesPremium
        else
            limitPlacesFree
    }

}
