package location

/** The native geofences' manager under the name the service starter's first lines give it. */
typealias ContactRepository = GeofenceManager
