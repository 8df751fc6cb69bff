package markeranim

/** A member marker's pulse under the name TaggedWrapper kind 22 uses. */
typealias MarkerPulse = zalmevex.map.PulseAnimators
