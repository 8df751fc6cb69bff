package app.zones

/** The geofencing settings and the database under the name GeofenceProcessor reads them by. */
typealias SettingsHolder = SettingsQueryHolder
