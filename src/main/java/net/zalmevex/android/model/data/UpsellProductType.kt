/*
 * Reads an Int as a set of upsell bit flags: 1 means all, 2, 4 and 8 mean single kinds, and 0
 * means none. Each specific check is also true when the all bit is set.
 */
package net.zalmevex.android.model.data

object UpsellProductType {

    const val UPSELL_TYPE_NONE = 0

    const val UPSELL_TYPE_ALL = 1

    const val UPSELL_TYPE_AI_TRACKING = 2

    const val UPSELL_TYPE_PLACES = 4

    const val UPSELL_TYPE_INVISIBLE = 8

    fun Int.isUpsellNone(): Boolean {
        return this == UPSELL_TYPE_NONE
    }

    fun Int.isUpsellAll(): Boolean {
        return hasUpsell(UPSELL_TYPE_ALL)
    }

    fun Int.isUpsellPlaces(): Boolean {
        return hasUpsell(UPSELL_TYPE_PLACES) ||
                hasUpsell(UPSELL_TYPE_ALL)
    }

    fun Int.isUpsellInvisibleMode(): Boolean {
        return hasUpsell(UPSELL_TYPE_INVISIBLE) ||
                hasUpsell(UPSELL_TYPE_ALL)
    }

    fun Int.isAiTrackingUpsell(): Boolean {
        return hasUpsell(UPSELL_TYPE_AI_TRACKING) ||
                hasUpsell(UPSELL_TYPE_ALL)
    }

    /**
     * Compares the whole value, so any set bit counts, even one not named here.
     */
    fun Int.hasAnyUpsell(): Boolean {
        return this != UPSELL_TYPE_NONE
    }

    /**
     * Bitwise test: the value 6 sets bits 2 and 4, so with type 4 the result is 6 and 4 = 4, which
     * is true; a type of 0 always gives false.
     */
    fun Int.hasUpsell(type: Int): Boolean {
        return (this and type) != 0
    }
}
