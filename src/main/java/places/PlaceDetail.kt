package places

/** A chosen place: its name and position. */
class PlaceDetail(@JvmField val title: CharSequence?, @JvmField val latitude: Double, @JvmField val longitude: Double)
