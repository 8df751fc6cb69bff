package H8

/** Gson's field-name annotation under the name R8 gave it (the remote-config classes use it). */
typealias b_2 = com.google.gson.annotations.SerializedName
