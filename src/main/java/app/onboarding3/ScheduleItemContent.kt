/*
 * Holds the arguments for one schedule item and, when Content is composed, passes them unchanged
 * to the owning NotificationTimesFragment's showScheduleItem, which does all the drawing.
 */
package app.onboarding3

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString

internal class ScheduleItemContent(
    private val owner: NotificationTimesFragment,
    private val modifier: Modifier,
    private val title: String,
    private val description: AnnotatedString,
    private val time: String,
    private val highlighted: Boolean,
) {

    @Composable
    fun Content() {
        owner.showScheduleItem(
            modifier,
            title,
            description,
            time,
            highlighted
        )
    }
}
