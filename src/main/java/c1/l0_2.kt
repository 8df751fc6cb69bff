package c1

/** Compose's host view under R8's name. */
typealias l0_2 = androidx.compose.ui.platform.ComposeView
