/*
 * Carries optional device, locale and alert settings as one value; encoding and decoding go
 * through SettingsModelSerializer instead of the generated serializer.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.SettingsModelSerializer
import kotlinx.serialization.Serializable

@Serializable(with = SettingsModelSerializer::class) data class SettingsModel(
    val alertMail: Boolean? = null,
    val alertPush: Boolean? = null,
    val appVersion: String? = null,
    val carrier: String? = null,
    val gcm: String? = null,
    val lang: String? = null,
    val mcc: String? = null,
    val mnc: String? = null,
    val os: String? = null,
    val osVersion: String? = null,
    val region: String? = null,
    val tz: String? = null,
    val `in`: Map<String, List<String>>? = null,
    val out: Map<String, List<String>>? = null,
) {
    /**
     * Builds a model with only the two alert flags set; every other field stays null.
     */
    constructor(_alertMail: Boolean?, _alertPush: Boolean?) : this(alertMail = _alertMail, alertPush = _alertPush)
}
