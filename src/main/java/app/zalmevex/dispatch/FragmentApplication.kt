package app.zalmevex.dispatch

import androidx.fragment.app.Fragment
import net.zalmevex.android.FamilonetApplication

/** The Application of a fragment's context, as the upsell onboarding's fragment asks for it. */
fun FamilonetApplication.Companion.from(fragment: Fragment): FamilonetApplication =
    FamilonetApplication.from(fragment.requireContext())
