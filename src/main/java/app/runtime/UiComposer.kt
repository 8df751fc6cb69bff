package app.runtime

typealias UiComposer = androidx.compose.runtime.Composer
