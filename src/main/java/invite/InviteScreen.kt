package invite

import androidx.fragment.app.Fragment
import net.zalmevex.android.persistance.PreferencesNew

/** The invite screen: its onboarding flow comes from the preferences (ActionDispatcher kind 14). */
open class InviteScreen : Fragment() {
    lateinit var preferences: PreferencesNew
}
