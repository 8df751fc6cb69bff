package welcome

import androidx.fragment.app.Fragment
import net.zalmevex.android.persistance.PreferencesNew

/** The welcome screen: its onboarding flow comes from the preferences (ActionDispatcher kind 12). */
open class WelcomeScreen : Fragment() {
    lateinit var preferences: PreferencesNew
}
