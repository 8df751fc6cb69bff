package app.util3

/** The paywall subtitles' text helpers (app.text.AnnotatedText) under the name the non-payers paywall uses. */
typealias TextFormatting = app.text.AnnotatedText
