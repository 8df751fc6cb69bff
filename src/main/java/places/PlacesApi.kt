package places

/** The place search as the create-place screen and its presenter hold it (a [PlacesService]). */
interface PlacesApi
