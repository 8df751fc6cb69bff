package sources

/** Where in the app the paywall is opened from. */
typealias LaunchSource = entry.EntryPoint
