package app.featureflag

import util.StringUtils

data class FeatureFlagsParameters(val deviceId: String, val region: String, val installdate: Long, val lang:
String, val userRegistrationDate: Long?) {
    // Hashes the fields in the order of toString, ending with the fixed platform "android".
    override fun hashCode(): Int {
        // A null userRegistrationDate hashes to 0. The generated equals compares the same five
        // fields, so equal objects hash alike.
        var result = deviceId.hashCode()
        result = result * 31 + installdate.hashCode()
        result = result * 31 + (userRegistrationDate?.hashCode() ?: 0)
        result = result * 31 + region.hashCode()
        result = result * 31 + lang.hashCode()
        return result * 31 + "android".hashCode()
    }

    override fun toString(): String {
        return StringUtils.concat(StringBuilder().append("FeatureFlagsParameters(deviceId=").append(deviceId)
                .append(", installdate=").append(installdate)
                .append(", userRegistrationDate=").append(userRegistrationDate)
                .append(", region=").append(region)
                .append(", lang="), lang, ", platform=android)")
    }
}
