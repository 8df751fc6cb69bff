package naming

/** A named entry that [app.core.util.AppHelpers.findByName] finds by its lower-case name. */
class NamedEnum(val name: String, val value: Int) {
    companion object {
        /** The registered entries by name. */
        val byName: MutableMap<String, NamedEnum> = HashMap()
    }
}
