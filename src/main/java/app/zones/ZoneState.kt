package app.zones

/** Where a location lies relative to a place: inside, outside, or not decidable (too inaccurate). */
enum class ZoneState {
    IN,
    OUT,
    UNDEFINED;

    /** The form GeofenceProcessor stores a place's state in and reads it back from ("true" in, "false" out). */
    override fun toString() = when (this) { IN -> "true"; OUT -> "false"; UNDEFINED -> "undefined" }
}
