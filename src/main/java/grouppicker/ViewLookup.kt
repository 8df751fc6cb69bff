package grouppicker

import android.view.View
import net.zalmevex.android.R
import net.zalmevex.android.group.picker.GroupPickerEmptyStateView

/**
 * Finds one of the empty state's buttons: 0 the invite-code button, 1 the create button, any other
 * kind the button that starts with a default circle. The result is null if the layout lacks it.
 */
class ViewLookup(private val view: GroupPickerEmptyStateView, private val kind: Int) : () -> View? {
    override fun invoke(): View? = when (kind) {
        0 -> view.findViewById(R.id.enterCodeButton)
        1 -> view.findViewById(R.id.skipCircleIntroduction)
        else -> view.findViewById(R.id.joinGroupButton)
    }
}
