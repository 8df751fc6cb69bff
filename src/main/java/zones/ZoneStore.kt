package zones

/** The stored places of the circles (the app database's zone table), under the name the alarm screen uses. */
typealias ZoneStore = app.circle.model.ZoneRepository
