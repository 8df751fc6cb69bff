/*
 * Reads and writes the Flags feature-flag object. It holds a nullable partner URL, place, history
 * and alert limits, a premium menu switch, lists of premium packages and paywall contents, place
 * radius bounds, group and place counts, and two booleans. Every one of the 18 elements is
 * optional. Decoding fills a local per element and sets bit 1 shl n in a mask for element n, and
 * the constructor then takes the decoded value where the bit is set and a fixed default otherwise.
 * Encoding skips any value equal to that same default unless the format asks for defaults.
 */
@file:OptIn(InternalSerializationApi::class)
// The descriptor, the primitive serializers and the empty serializer array are internal classes of the serialization library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.featureflag

import app.dto.serializers.encodeElement
import net.zalmevex.backend.featureflag.dto.PremiumPaywallContent
import net.zalmevex.backend.featureflag.dto.PremiumPackage
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import net.zalmevex.backend.featureflag.dto.Flags

object FlagsSerializer : GeneratedSerializer<Flags> {
    /**
     * Indices 0 to 17 line up with the descriptor: a nullable string, six ints, a boolean, two
     * lists, six more ints and two booleans.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(StringSerializer.nullable, IntSerializer, IntSerializer, IntSerializer, IntSerializer, IntSerializer, IntSerializer, BooleanSerializer, ListSerializer(PremiumPackage.serializer()), ListSerializer(PremiumPaywallContent.serializer()), IntSerializer, IntSerializer, IntSerializer, IntSerializer, IntSerializer, IntSerializer, BooleanSerializer, BooleanSerializer)

    override fun deserialize(decoder: Decoder): Flags {
        val endStructure: CompositeDecoder = decoder.beginStructure(descriptor)
        var reading = true
        var i = 0
        // partnerUrl starts as null and goes to the constructor without a mask check, so an absent
        // partner_url gives null, which is the same value serialize treats as its default.
        var partnerUrl: String? = null
        var premiumPackages: List<*>? = null
        var premiumPaywallContent: List<*>? = null
        // These starting zeros and falses are read only when the matching bit is set, and
        // otherwise the return substitutes the defaults listed there.
        var limitPlaces = 0
        var limitPlacesFree = 0
        var limitPlacesPremium = 0
        var limitPlacesUpsale = 0
        var limitHistory = 0
        var limitAlert = 0
        var premiumMenu = false
        var minPlaceRadius = 0
        var maxPlaceRadius = 0
        var defaultPlaceRadius = 0
        var maxGroupCount = 0
        var maxGroupMemberCount = 0
        var maxPlacesCount = 0
        var newMap = false
        var removeUser = false
        while (reading) {
            val decodeElementIndex: Int = endStructure.decodeElementIndex(descriptor)
            // -1 ends the loop, and any index past 17 throws UnknownFieldException.
            when (decodeElementIndex) {
                -1 -> reading = false
                0 -> {
                    // The value already read is handed back for a repeated key, and an explicit
                    // null leaves partnerUrl null.
                    partnerUrl = endStructure.decodeNullableSerializableElement(descriptor, 0, StringSerializer, partnerUrl)
                    i = i or 1
                }
                1 -> {
                    limitPlaces = endStructure.decodeIntElement(descriptor, 1)
                    i = i or 2
                }
                2 -> {
                    // The bit is set before the read here and for elements 7 and 17. A failed read
                    // throws out of the method, so this order does not change the result.
                    i = i or 4
                    limitPlacesFree = endStructure.decodeIntElement(descriptor, 2)
                }
                3 -> {
                    limitPlacesPremium = endStructure.decodeIntElement(descriptor, 3)
                    i = i or 8
                }
                4 -> {
                    limitPlacesUpsale = endStructure.decodeIntElement(descriptor, 4)
                    i = i or 16
                }
                5 -> {
                    limitHistory = endStructure.decodeIntElement(descriptor, 5)
                    i = i or 32
                }
                6 -> {
                    limitAlert = endStructure.decodeIntElement(descriptor, 6)
                    i = i or 64
                }
                7 -> {
                    i = i or 128
                    premiumMenu = endStructure.decodeBooleanElement(descriptor, 7)
                }
                8 -> {
                    // Element types come from PremiumPackage.serializer(). The cast widens the
                    // list to List<*>, and it is narrowed again when Flags is built.
                    premiumPackages = endStructure.decodeSerializableElement(descriptor, 8, ListSerializer(PremiumPackage.serializer()), premiumPackages) as List<*>?
                    i = i or 256
                }
                9 -> {
                    premiumPaywallContent = endStructure.decodeSerializableElement(descriptor, 9, ListSerializer(PremiumPaywallContent.serializer()), premiumPaywallContent) as List<*>?
                    i = i or 512
                }
                10 -> {
                    minPlaceRadius = endStructure.decodeIntElement(descriptor, 10)
                    i = i or 1024
                }
                11 -> {
                    maxPlaceRadius = endStructure.decodeIntElement(descriptor, 11)
                    i = i or 2048
                }
                12 -> {
                    defaultPlaceRadius = endStructure.decodeIntElement(descriptor, 12)
                    i = i or 4096
                }
                13 -> {
                    maxGroupCount = endStructure.decodeIntElement(descriptor, 13)
                    i = i or 8192
                }
                14 -> {
                    maxGroupMemberCount = endStructure.decodeIntElement(descriptor, 14)
                    i = i or 16384
                }
                15 -> {
                    maxPlacesCount = endStructure.decodeIntElement(descriptor, 15)
                    i = i or 32768
                }
                16 -> {
                    newMap = endStructure.decodeBooleanElement(descriptor, 16)
                    i = i or 65536
                }
                17 -> {
                    i = i or 131072
                    removeUser = endStructure.decodeBooleanElement(descriptor, 17)
                }
                else -> throw UnknownFieldException(decodeElementIndex)
            }
        }
        endStructure.endStructure(descriptor)
        // Arguments follow descriptor order. Worked example: input with only limit_places_free set
        // to 2 and new_map true gives i = 4 or 65536 = 0x10004, so limitPlacesFree is 2 and newMap
        // is true, while limitPlaces is -1, minPlaceRadius is 150 and premiumMenu is true. These
        // defaults must stay equal to the ones serialize compares against, or an omitted value
        // would read back differently.
        return Flags(
            partnerUrl,
            if (i and 0x2 != 0) limitPlaces else -1,
            if (i and 0x4 != 0) limitPlacesFree else 1,
            if (i and 0x8 != 0) limitPlacesPremium else 3,
            if (i and 0x10 != 0) limitPlacesUpsale else -1,
            if (i and 0x20 != 0) limitHistory else -1,
            if (i and 0x40 != 0) limitAlert else -1,
            if (i and 0x80 != 0) premiumMenu else true,
            if (i and 0x100 != 0) (premiumPackages as List<Nothing>) else emptyList(),
            if (i and 0x200 != 0) (premiumPaywallContent as List<Nothing>) else emptyList(),
            if (i and 0x400 != 0) minPlaceRadius else 150,
            if (i and 0x800 != 0) maxPlaceRadius else 5000,
            if (i and 0x1000 != 0) defaultPlaceRadius else 250,
            if (i and 0x2000 != 0) maxGroupCount else 20,
            if (i and 0x4000 != 0) maxGroupMemberCount else 20,
            if (i and 0x8000 != 0) maxPlacesCount else 20,
            if (i and 0x10000 != 0) newMap else false,
            if (i and 0x20000 != 0) removeUser else false,
        )
    }

    /**
     * The serial names are the snake_case keys of the input, and 18 is the element count, which
     * must match the addElement calls and the constructor's argument list.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("net.zalmevex.backend.featureflag.dto.Flags", FlagsSerializer, 18).apply {
        addElement("partner_url", true)
        addElement("limit_places", true)
        addElement("limit_places_free", true)
        addElement("limit_places_premium", true)
        addElement("limit_places_upsale", true)
        addElement("limit_history", true)
        addElement("limit_alert", true)
        addElement("premium_menu", true)
        addElement("premium_packages", true)
        addElement("premium_paywall_content", true)
        addElement("min_place_radius", true)
        addElement("max_place_radius", true)
        addElement("default_place_radius", true)
        addElement("max_group_count", true)
        addElement("max_group_member_count", true)
        addElement("max_places_count", true)
        addElement("new_map", true)
        addElement("remove_user", true)
    }

    /**
     * Each check mirrors the decode default for the same index, so a value is written only when it
     * differs from what an absent key would decode to, unless the format asks for defaults.
     */
    override fun serialize(encoder: Encoder, value: Flags) {
        val beginStructure = encoder.beginStructure(descriptor)
        if (beginStructure.shouldEncodeElementDefault(descriptor, 0) || value.partnerUrl != null) beginStructure.encodeElement(FlagsSerializer, 0, value.partnerUrl)
        if (beginStructure.shouldEncodeElementDefault(descriptor, 1) || value.limitPlaces != -1) beginStructure.encodeElement(FlagsSerializer, 1, value.limitPlaces)
        if (beginStructure.shouldEncodeElementDefault(descriptor, 2) || value.limitPlacesFree != 1) beginStructure.encodeElement(FlagsSerializer, 2, value.limitPlacesFree)
        if (beginStructure.shouldEncodeElementDefault(descriptor, 3) || value.limitPlacesPremium != 3) beginStructure.encodeElement(FlagsSerializer, 3, value.limitPlacesPremium)
        if (beginStructure.shouldEncodeElementDefault(descriptor, 4) || value.limitPlacesUpsale != -1) beginStructure.encodeElement(FlagsSerializer, 4, value.limitPlacesUpsale)
        if (beginStructure.shouldEncodeElementDefault(descriptor, 5) || value.limitHistory != -1) beginStructure.encodeElement(FlagsSerializer, 5, value.limitHistory)
        if (beginStructure.shouldEncodeElementDefault(descriptor, 6) || value.limitAlert != -1) beginStructure.encodeElement(FlagsSerializer, 6, value.limitAlert)
        // premiumMenu defaults to true, so with defaults off only false is written.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 7) || value.premiumMenu != true) beginStructure.encodeElement(FlagsSerializer, 7, value.premiumMenu)
        // List equality is by content, so any empty list is skipped.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 8) || value.premiumPackages != emptyList<Any>()) beginStructure.encodeElement(FlagsSerializer, 8, value.premiumPackages)
        if (beginStructure.shouldEncodeElementDefault(descriptor, 9) || value.premiumPaywallContent != emptyList<Any>()) beginStructure.encodeElement(FlagsSerializer, 9, value.premiumPaywallContent)
        // Example: a minPlaceRadius of 150 is omitted and reads back as 150, while 200 is written
        // under min_place_radius.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 10) || value.minPlaceRadius != 150) beginStructure.encodeElement(FlagsSerializer, 10, value.minPlaceRadius)
        if (beginStructure.shouldEncodeElementDefault(descriptor, 11) || value.maxPlaceRadius != 5000) beginStructure.encodeElement(FlagsSerializer, 11, value.maxPlaceRadius)
        if (beginStructure.shouldEncodeElementDefault(descriptor, 12) || value.defaultPlaceRadius != 250) beginStructure.encodeElement(FlagsSerializer, 12, value.defaultPlaceRadius)
        if (beginStructure.shouldEncodeElementDefault(descriptor, 13) || value.maxGroupCount != 20) beginStructure.encodeElement(FlagsSerializer, 13, value.maxGroupCount)
        if (beginStructure.shouldEncodeElementDefault(descriptor, 14) || value.maxGroupMemberCount != 20) beginStructure.encodeElement(FlagsSerializer, 14, value.maxGroupMemberCount)
        if (beginStructure.shouldEncodeElementDefault(descriptor, 15) || value.maxPlacesCount != 20) beginStructure.encodeElement(FlagsSerializer, 15, value.maxPlacesCount)
        // newMap and removeUser are written only when true, unless defaults are requested.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 16) || value.newMap != false) beginStructure.encodeElement(FlagsSerializer, 16, value.newMap)
        if (beginStructure.shouldEncodeElementDefault(descriptor, 17) || value.removeUser != false) beginStructure.encodeElement(FlagsSerializer, 17, value.removeUser)
        beginStructure.endStructure(descriptor)
    }

    /**
     * Flags has no type parameters.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }
}
