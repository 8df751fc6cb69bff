/*
 * Shows an onboarding screen: a header image with a timeline of three time rows over it, a
 * headline, and a primary button. onCreate takes the analytics and preferences objects from the
 * application component before the view exists. onCreateView hosts showScreenContent in a
 * ComposeView. Inside it, showTimeline starts a coroutine that raises a shared int state once a
 * second, and each row appears when that state reaches the row's position.
 */
package app.onboarding3

import analytics2.AnalyticsDispatcher
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import app.location.playservices.ActionDispatcher
import app.maps.PrimaryButton
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.persistance.PreferencesNew

class ScheduleFragment : Fragment() {

    /**
     * These are lateinit, so reading either one before onCreate has run throws.
     */
    lateinit var analytic: AnalyticsDispatcher
    lateinit var preferences: PreferencesNew

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = FamilonetApplication.fromFragment(this).appComponent
        analytic = component.analyticsDispatcher.get()
        preferences = component.preferencesNew.get()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // This disposes the composition when the view tree's lifecycle owner is destroyed,
            // which also cancels the timeline's LaunchedEffect loop.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // The dispatcher is built inside the content lambda without remember, so a new
                // instance is made whenever this lambda recomposes.
                showScreenContent(ActionDispatcher(this@ScheduleFragment, 16))
            }
        }
    }

    /**
     * The row sits inside AnimatedVisibility. When highlighted becomes true, it fades in while
     * sliding up from one full row height below its place. The width is 64% of the space offered,
     * so a 400dp-wide parent gives a 256dp row.
     */
    @Composable
    @Suppress("LongParameterList")
    fun showTimeRow(
        modifier: Modifier = Modifier,
        title: String,
        description: String,
        time: String,
        spacing: Float,
        index: Int = 12,
        highlighted: Boolean,
    ) {
        AnimatedVisibility(
            visible = highlighted,
            modifier = modifier.fillMaxWidth(0.64f).wrapContentHeight(),
            enter = fadeIn() + slideInVertically(initialOffsetY = { fullHeight -> fullHeight })
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column {
                    Text(text = title)
                    Text(text = description)
                }
                Text(text = time)
            }
        }
    }

    @Composable
    fun showTimeline(modifier: Modifier) {
        // The 160dp top padding pushes the rows down over the header image, which the enclosing
        // Box draws beneath this column.
        Column(modifier = modifier.padding(start = 16.dp, top = 160.dp)) {
            // Index of the last row shown; -1 until the first tick.
            val step = remember { mutableIntStateOf(-1) }
            val context = LocalContext.current
            // The Unit key starts the loop once, when this column enters composition.
            // Recomposition from step changes does not restart it, and leaving composition cancels
            // it.
            LaunchedEffect(Unit) {
                reminderLoopCoroutine(context, step)
            }
            // Trace: step is -1 at first, so no row shows. After 1s it is 0 and this row appears,
            // after 2s the second row, and after 3s step is 2 and the third row appears.
            showTimeRow(
                title = stringResource(2131887223),
                description = stringResource(2131886289),
                time = "8:45AM",
                spacing = 24f,
                highlighted = step.intValue >= 0
            )
            showTimeRow(
                modifier = Modifier.padding(top = 8.dp),
                title = stringResource(2131887224),
                description = stringResource(2131886557),
                time = "9:25AM",
                spacing = 24f,
                highlighted = step.intValue >= 1
            )
            showTimeRow(
                modifier = Modifier.padding(top = 8.dp),
                title = stringResource(2131887223),
                description = stringResource(2131886202),
                time = "1:45PM",
                spacing = 24f,
                highlighted = step.intValue >= 2
            )
        }
    }

    @Composable
    fun showScreenContent(
        onContinue: ActionDispatcher,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface)
        ) {
            // The image and the timeline overlap in this Box, with the timeline drawn on top. The
            // Box takes the larger child's height, so if the appearing rows outgrow the image,
            // animateContentSize animates the growth.
            Box(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .animateContentSize()
            ) {
                // Crop fills the full width, cutting off overflow instead of letting the image
                // shrink.
                Image(
                    painter = painterResource(2131231450),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .align(Alignment.TopCenter),
                    contentScale = ContentScale.Crop
                )
                showTimeline(
                    Modifier
                        .fillMaxWidth(1f)
                        .align(Alignment.TopStart)
                )
            }
            Text(
                text = stringResource(2131886491),
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(24.dp),
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineSmall.copy(
                    fontSize = 26.sp,
                    fontWeight = FontWeight.SemiBold
                )
            )
            // The lambda calls the dispatcher through its invoke operator, so the dispatcher alone
            // decides what continuing does.
            PrimaryButton(
                Modifier.padding(bottom = 64.dp),
                stringResource(2131886341),
                onClick = { onContinue() }
            )
        }
    }
}
