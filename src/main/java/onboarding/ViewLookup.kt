/*
 * Finds one view of the user creation screen by id, chosen by mode: 0 is the name field, 1 the
 * avatar button, 2 the avatar image, and any other value the continue button.
 */
package onboarding

import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import net.zalmevex.android.R
import net.zalmevex.android.feature.onboarding.UserCreationActivity

internal class ViewLookup(private val activity: UserCreationActivity, private val mode: Int) : () -> Any? {
    /**
     * The result is typed Any?, so callers must cast it. findViewById returns null when the id is
     * not in the current layout.
     */
    override fun invoke(): Any? = when (mode) {
        0 -> activity.findViewById<EditText>(R.id.user_name_edittext)
        1 -> activity.findViewById<FloatingActionButton>(R.id.avatar_fab_button)
        2 -> activity.findViewById<ImageView>(R.id.avatar_view)
        else -> activity.findViewById<Button>(R.id.continue_button)
    }
}
