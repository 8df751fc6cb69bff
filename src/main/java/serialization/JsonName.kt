package serialization

/** Gson's field-name annotation under the name UniversalPaywallConfig imports. */
typealias JsonName = com.google.gson.annotations.SerializedName
