package app.containers

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable

/** A container that stacks its items (a Box). */
@Composable
fun ItemContainer(content: @Composable () -> Unit) {
    Box { content() }
}
