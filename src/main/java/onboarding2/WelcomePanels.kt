package onboarding2

import app.support.CommonUtils
import androidx.compose.runtime.Composer
import composition.emit

/** The welcome screen's action panel (app.support.ActionsPanel) in the lowered form the screen calls. */
fun CommonUtils.ActionsPanel(enabled: Boolean, onEvent: (Any?) -> Any?, composer: Composer, changed: Int) {
    emit(composer) { app.support.ActionsPanel(enabled, onEvent) }
}
