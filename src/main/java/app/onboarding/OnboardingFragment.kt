/*
 * Shows the closing onboarding screen as Compose UI inside a fragment. The screen has a cropped
 * background image, a header picture, a note with highlighted words, a disclaimer, a card of four
 * feature rows and a button at the bottom. onCreateView hosts content in a ComposeView and passes
 * openMap as the button's click handler. Tapping the button records the MAP flow state, starts the
 * group activity with a boolean extra, and then finishes the current activity. The composables
 * keep no state except the remembered spanned text in premiumNote.
 */
package app.onboarding

import android.os.Bundle
import android.text.Annotation
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import android.content.Intent
import net.zalmevex.android.activities.GroupActivity
import onboarding.ObFlowState
import app.maps.PrimaryButton
import theme.CardBackground
import theme.CardBorder
import theme.DividerColor
import theme.TextHint
import theme.TextPrimary
import theme.TextSecondary
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R
import net.zalmevex.android.persistance.DataStore

class OnboardingFragment : Fragment() {

    /**
     * Only featureList reads this flag, to choose the title of the third feature row; with the
     * value false, the second resource id is the one shown.
     */
    private val isPremium by lazy { false }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dataStore: DataStore = FamilonetApplication.fromFragment(this).appComponent.dataStoreProvider.get()
        arguments?.getBoolean(KEY_ON_BOARDING)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // This strategy ties the composition to the fragment's view lifecycle, so it is
            // disposed when the view is destroyed and not merely when it is detached from the
            // window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // The click handler is passed as a lambda, so the composables never touch the fragment
            // or activity themselves.
            setContent { content { openMap() } }
        }

    /**
     * The end of the onboarding: the flow is marked done and the map opens, as after the splash
     * screen.
     */
    private fun openMap() {
        // requireActivity throws if the fragment is detached, and it runs first, so a detached
        // fragment fails before any flow state is written.
        val activity = requireActivity()
        // The flow state is written before startActivity, so the flow is already marked as map
        // before the next screen is launched.
        FamilonetApplication.fromFragment(this).appComponent.obFlowRepositoryProvider.get().setState(ObFlowState.MAP)
        // The extra key is a plain string, so it must match the key the receiving activity reads
        // character for character.
        activity.startActivity(Intent(activity, GroupActivity::class.java).putExtra("from_splash_screen", true))
        // Finishing the host activity removes onboarding from the back stack, so pressing Back on
        // the map does not return here.
        activity.finish()
    }

    @Composable
    fun content(onClick: () -> Unit) {
        // ContentScale.Crop scales the background until it fills the whole box and cuts off any
        // overflow, and the column draws on top of it.
        Box(
            modifier = Modifier.fillMaxSize().paint(
                painter = painterResource(2131230897),
                contentScale = ContentScale.Crop,
            ),
        ) {
            // The three spacers with weight 1 share the leftover height equally: for example, 300
            // dp spare gives 100 dp above the icon, above the note and above the button. The fixed
            // 24 dp and 64 dp spacers keep their size.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Spacer(modifier = Modifier.weight(1f))
                headerIcon()

                Spacer(modifier = Modifier.weight(1f))
                premiumNote()
                footnote()

                Spacer(modifier = Modifier.height(24.dp))
                featureList()

                Spacer(modifier = Modifier.weight(1f))
                PrimaryButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(2131887136),
                    onClick = onClick,
                )

                Spacer(modifier = Modifier.height(64.dp))
            }
        }
    }

    @Composable
    fun headerIcon() {
        // The background is drawn behind the status bar, and only this box adds status bar
        // padding, so just the icon is pushed below the bar.
        Box(
            modifier = Modifier.statusBarsPadding().fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(R.drawable.im_family),
                contentDescription = null,
            )
        }
    }

    @Composable
    fun premiumNote() {
        val context = LocalContext.current
        // The text is read once per composition. A resource without markup comes back as a plain
        // CharSequence, so it is wrapped in a SpannableString so that getSpans works in both
        // cases.
        val spanned = remember {
            val text = context.getText(R.string.onboarding_premium_note_description)
            text as? Spanned ?: SpannableString(text)
        }
        // A horizontal gradient brush colours the highlighted glyphs from the first colour on the
        // left to the second on the right.
        val premiumStyle = SpanStyle(
            brush = Brush.horizontalGradient(listOf(Color(0xFFFF8C00), Color(0xFFFF5500))),
            fontSize = 48.sp,
            fontWeight = FontWeight.SemiBold,
        )

        Text(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
            text = buildAnnotatedString {
                // toString keeps the same characters, so span offsets from spanned index straight
                // into the appended text. For example, an annotation covering 3 to 10 in "Go
                // premium now" styles the word "premium".
                append(spanned.toString())
                // Highlight every part marked with a "premium" annotation
                for (annotation in spanned.getSpans(0, spanned.length, Annotation::class.java)) {
                    // Only the annotation's value is compared, not its key, and case is ignored,
                    // so "Premium" also matches; any other value is left unstyled.
                    if (annotation.value.equals("premium", ignoreCase = true)) {
                        addStyle(premiumStyle, spanned.getSpanStart(annotation), spanned.getSpanEnd(annotation))
                    }
                }
            },
            color = TextPrimary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleMedium,
        )
    }

    @Composable
    fun footnote() {
        Text(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 8.dp),
            text = stringResource(R.string.text_disclaimer),
            color = TextHint,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelLarge,
        )
    }

    @Composable
    fun featureList() {
        val pricesTextId = if (isPremium) 2131887204 else 2131886083

        Column(
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = 24.dp)
                .background(
                    color = CardBackground,
                    shape = MaterialTheme.shapes.large,
                )
                .border(
                    width = 1.dp,
                    color = CardBorder,
                    shape = MaterialTheme.shapes.large,
                )
                .padding(16.dp),
        ) {
            // Four rows separated by three dividers; each row takes an icon, a title and a body
            // resource id.
            featureRow(iconRes = 2131231495, titleRes = 2131887092, bodyRes = 2131886621)
            divider()
            featureRow(iconRes = 2131230832, titleRes = 2131886173, bodyRes = 2131886172)
            divider()
            featureRow(iconRes = 2131231473, titleRes = pricesTextId, bodyRes = 2131886426)
            divider()
            featureRow(iconRes = 2131231519, titleRes = 2131887133, bodyRes = 2131886961)
        }
    }

    @Composable
    fun divider() {
        // The vertical padding of 8 dp puts 16 dp plus the line's thickness between neighbouring
        // rows.
        HorizontalDivider(
            modifier = Modifier.padding(vertical = 8.dp),
            color = DividerColor,
        )
    }

    @Composable
    fun featureRow(iconRes: Int, titleRes: Int, bodyRes: Int) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier,
            )
            // With weight 1 this column takes the width left after both images and the two 8 dp
            // gaps, so long text wraps instead of pushing the trailing icon out of the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = stringResource(titleRes),
                    color = TextPrimary,
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Normal),
                )
                Text(
                    text = stringResource(bodyRes),
                    color = TextSecondary,
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
            // Every row shows the same trailing image, fixed at 20 dp whatever its source size.
            Image(
                painter = painterResource(2131231142),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
            )
        }
    }

    companion object {
        /**
         * This is the argument key that onCreate reads from the fragment's arguments.
         */
        private const val KEY_ON_BOARDING = "isOnboarding"
    }
}
