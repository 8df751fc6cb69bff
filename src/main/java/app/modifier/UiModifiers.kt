package app.modifier

import androidx.compose.ui.Modifier

/** The empty modifier a defaulted modifier argument resolves to. */
object EmptyUiModifier {
    @JvmField
    val instance: Modifier = Modifier
}
