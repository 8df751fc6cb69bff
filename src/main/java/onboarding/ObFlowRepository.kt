package onboarding

import android.content.Context
import net.zalmevex.android.persistance.FamilonetPreferences

/**
 * Where the user left the onboarding flow: kept in memory and stored by name under the flow
 * interruption preference, which the start reads back ("MAP" when nothing was stored).
 */
class ObFlowRepository(@JvmField val context: Context) {

    @JvmField
    var interruption: ObFlowState = ObFlowState.valueOf(FamilonetPreferences.getUserFlowInterruption(context))

    fun getState(): ObFlowState = interruption

    fun setState(state: ObFlowState) {
        interruption = state
        FamilonetPreferences.setUserFlowInterruption(context, state.name)
    }

    /** The steps' name for [setState]. */
    fun saveState(state: ObFlowState) = setState(state)
}
