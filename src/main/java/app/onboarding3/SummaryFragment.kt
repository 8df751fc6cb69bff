/*
 * Shows a closing summary screen, drawn with Compose inside a fragment. onCreate fills both
 * lateinit fields from the application's component before any view exists, and reading either one
 * earlier throws. onCreateView returns a ComposeView whose content is SummaryContent, given an
 * ActionDispatcher built from this fragment. SummaryContent layers a header image, a column with a
 * title, a styled sub heading and a close button, and four time cards from drawTimeRow at fixed
 * offsets. Tapping close invokes the dispatcher.
 */
package app.onboarding3

import app.location.playservices.ActionDispatcher
import android.os.Bundle
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import app.maps.PrimaryButton
import formatting.toAnnotatedString
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R
import net.zalmevex.android.persistance.PreferencesNew
import theme.TextColor

/**
 * The fragment has no XML layout; its whole view is the Compose tree returned from onCreateView.
 */
class SummaryFragment : Fragment() {

    /**
     * Assigned in onCreate, so it can be set after the fragment is constructed; any read before
     * onCreate throws an uninitialized property error.
     */
    lateinit var repository: analytics2.Analytics
    lateinit var preferences: PreferencesNew

    /** The analytics under the name the steps' dispatcher reads. */
    val analytic get() = repository

    /**
     * The fields are filled here rather than in onCreateView, so they exist before the view and
     * its dispatcher are created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FamilonetApplication.fromFragment(this).appComponent.run {
            repository = analyticsDispatcher.get()
            // run makes the component the receiver, so the this@SummaryFragment qualifier makes
            // sure the assignment goes to the fragment's own field.
            this@SummaryFragment.preferences = preferencesNew.get()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // DisposeOnViewTreeLifecycleDestroyed ties the composition to the fragment's view
        // lifecycle. The composition is torn down when the view is destroyed, even if the fragment
        // lives on, and a fresh one is built on the next onCreateView.
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // The dispatcher is built inside the composition without remember, so each
                // recomposition of this lambda creates a new one.
                SummaryContent(
                    viewModel = ActionDispatcher(this@SummaryFragment, 17)
                )
            }
        }
    }

    /**
     * Box children draw in the order they are declared. The header image is at the bottom, the
     * column sits on it, and the four time cards are drawn last, on top of both.
     */
    @Composable
    fun SummaryContent(viewModel: ActionDispatcher) {

        // The context is needed because getText keeps a string's styling spans, while
        // stringResource returns a plain String. Each cast to Spanned below throws if the resource
        // has no markup, because unstyled text comes back as a String.
        val mContext = LocalContext.current

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    MaterialTheme.colorScheme.surface,
                    RectangleShape
                )
        ) {
            // FillWidth scales the drawable to the full width and keeps its aspect ratio, so the
            // header's height follows the device width.
            Image(
                painter = painterResource(R.drawable.header_summary),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.TopCenter),
                contentScale = ContentScale.FillWidth
            )
            Column(
                modifier = Modifier
                    .fillMaxSize()
            ) {
                // This spacer is as tall as the status bar inset, so the title starts below the
                // status bar.
                Spacer(Modifier.statusBarsPadding())
                // Screen title
                Text(
                    text = stringResource(id = R.string.title_thanks),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.SemiBold)
                )
                // Sub heading under the title, taken from a styled string resource
                Text(
                    text = (mContext.getText(R.string.nocard_purchase_2) as Spanned).toAnnotatedString(null),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 24.dp, top = 12.dp, end = 24.dp, bottom = 16.dp),
                    color = TextColor,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyLarge.copy(fontSize = 12.sp)
                )
                // The column has no vertical arrangement, so the button sits right under the sub
                // heading, not at the bottom of the screen. viewModel() calls the dispatcher's
                // invoke operator.
                PrimaryButton(
                    modifier = Modifier
                        .padding(bottom = 64.dp),
                    text = stringResource(R.string.ui_close),
                    onClick = { viewModel() }
                )
            }
            // Time cards placed at fixed spots over the screen
            drawTimeRow(
                Modifier
                    .wrapContentSize()
                    .align(Alignment.CenterStart)
                    .padding(start = 36.dp),
                com.bumptech.glide.c_2.g(mContext, "15:42"),
                (mContext.getText(2131886555) as Spanned).toAnnotatedString(TextColor)
            )
            // Each card is placed by its alignment plus padding from that edge. This card and the
            // one above both sit 36 dp from the start; this one is also pushed 250 dp down from
            // the top.
            drawTimeRow(
                Modifier
                    .wrapContentSize()
                    .align(Alignment.TopStart)
                    .padding(start = 36.dp, top = 250.dp),
                com.bumptech.glide.c_2.g(mContext, "15:57"),
                (mContext.getText(2131887147) as Spanned).toAnnotatedString(TextColor)
            )
            // TopEnd with end padding keeps this card 36 dp from the right edge in left-to-right
            // layouts, and 120 dp down from the top.
            drawTimeRow(
                Modifier
                    .wrapContentSize()
                    .align(Alignment.TopEnd)
                    .padding(top = 120.dp, end = 36.dp),
                com.bumptech.glide.c_2.g(mContext, "16:11"),
                (mContext.getText(2131886227) as Spanned).toAnnotatedString(TextColor)
            )
            // The padding is added to the measured box before centring. With 170 dp of top
            // padding, the box is centred and the card drawn inside it ends up 85 dp below the
            // true centre.
            drawTimeRow(
                Modifier
                    .wrapContentSize()
                    .align(Alignment.Center)
                    .padding(top = 170.dp),
                com.bumptech.glide.c_2.g(mContext, "18:50"),
                (mContext.getText(2131887099) as Spanned).toAnnotatedString(TextColor)
            )
        }
    }

    /**
     * The order of the modifiers matters. The shadow is drawn first, then the 90% opaque surface
     * in the same medium shape, and the 12 dp padding falls inside that background.
     */
    @Composable
    fun drawTimeRow(modifier: Modifier, text: String, text2: AnnotatedString) {
        Column(
            modifier = modifier
                .shadow(12.dp, MaterialTheme.shapes.medium)
                .background(
                    MaterialTheme.colorScheme.surface.copy(alpha = 0.9f),
                    MaterialTheme.shapes.medium
                )
                .padding(12.dp)
        ) {
            // A fixed grey colour, so this line does not follow the theme's colour scheme.
            Text(
                text = text,
                color = Color(0xFF757575),
                style = MaterialTheme.typography.labelLarge
            )
            // Because text2 is an AnnotatedString, span styles from the resource are kept, and
            // color only fills runs that have no colour of their own.
            Text(
                text = text2,
                modifier = Modifier.wrapContentHeight(),
                color = TextColor,
                style = MaterialTheme.typography.labelMedium
            )
        }
    }
}
