package places

/** One search suggestion: its place id, title and address line. */
class PlaceSuggestion(@JvmField val placeId: String, @JvmField val title: String, @JvmField val address: String)
