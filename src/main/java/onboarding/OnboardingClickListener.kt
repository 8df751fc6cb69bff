/*
 * Click handler whose mode picks the action: modes 0 and 1 both open the avatar picker, and any
 * other mode records the "name_added" answer and then registers the user.
 */
package onboarding

import android.view.View
import net.zalmevex.android.feature.onboarding.UserCreationActivity

internal class OnboardingClickListener(private val activity: UserCreationActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> activity.apply {
                showAvatarPicker()
                Unit
            }
            1 -> activity.apply {
                showAvatarPicker()
                Unit
            }
            else -> activity.apply {
                // The answer is tracked before registration starts, so it is recorded even if
                // registration later fails.
                trackAnswer("name_added")
                registerUser()
                Unit
            }
        }
    }
}
