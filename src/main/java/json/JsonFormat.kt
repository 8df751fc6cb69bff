package json

/** The app's shared JSON format under the name its callers use. */
typealias JsonFormat = app.core3.JsonSerializer
