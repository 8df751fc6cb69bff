package livelocation

/** The live-location handler under the name the service starter's first lines give it. */
typealias ApiService = LiveLocationHandler
