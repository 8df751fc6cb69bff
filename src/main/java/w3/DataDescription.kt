package w3

/** Describes payload data for log text by its length instead of printing it. */
fun describeData(data: String?): String = if (data == null) "null" else "<${data.length} chars>"
