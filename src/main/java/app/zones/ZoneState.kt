package app.zones

/** Where a location lies relative to a place: inside, outside, or not decidable (too inaccurate). */
enum class ZoneState {
    IN,
    OUT,
    UNDEFINED,
}
