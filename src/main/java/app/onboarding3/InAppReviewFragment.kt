/*
 * Shows an onboarding screen in Compose whose three items fade in one after another, and asks the
 * Play review library for an in-app review once the last item is fully visible. onCreate gets the
 * analytics dispatcher and preferences. onCreateView then hosts MainContent in a ComposeView. The
 * Continue button hands off to ActionDispatcher, while the end of the last item's fade-in calls
 * requestInAppReview. A shared integer state in MainContent drives the chain: each item's
 * completion callback raises it, which makes the next item visible, and the button stays disabled
 * until the state reaches 2.
 */
package app.onboarding3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import app.location.playservices.ActionDispatcher
import analytics2.AnalyticsDispatcher
import app.buttons.ZalmevexButton
import app.containers.ItemContainer
import app.theme.ZalmevexMaterialTheme
import app.theme.LocalZalmevexColors
import app.theme.isDarkThemeActivated
import com.android.billingclient.api.DeviceStoreClient
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.review.testing.FakeReviewManager
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R
import net.zalmevex.android.persistance.FamilonetPreferencesNew
import net.zalmevex.android.persistance.FamilonetPreferencesNew_Factory

class InAppReviewFragment : Fragment() {

  /**
   * Set on the first review request so that a repeated fade-in callback or recomposition cannot
   * start the review flow twice; it is not saved in the Bundle, so a recreated fragment starts
   * again at false.
   */
  var reviewRequested = false

  lateinit var analyticsTracker: AnalyticsDispatcher

  lateinit var preferences: FamilonetPreferencesNew

  /** The fields under the names the steps' dispatcher reads. */
  val analytic get() = analyticsTracker
  val preferencesNew get() = preferences

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Both lateinit fields are filled only here, so reading them before onCreate throws
    // UninitializedPropertyAccessException.
    val component = FamilonetApplication.get(this).component
    analyticsTracker = component.analyticsDispatcherProvider.get()
    preferences = FamilonetPreferencesNew_Factory.newInstance(component.context)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    return ComposeView(requireContext()).apply {
      // Dispose from the Fragment's view lifecycle
      setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
      setContent {
        ZalmevexMaterialTheme(isDark = isDarkThemeActivated()) {
          // The continue callback builds a new ActionDispatcher with this fragment and 19 on each
          // click and invokes it right away.
          MainContent(
            onContinue = { ActionDispatcher(this@InAppReviewFragment, 19)() },
            onAnimationEnd = { requestInAppReview() },
          )
        }
      }
    }
  }

  fun requestInAppReview() {
    // The flag is set before the asynchronous request starts, so a second call arriving while the
    // request is still running is also ignored.
    if (!isAdded || reviewRequested) {
      return
    }
    reviewRequested = true
    // A device without the Play Store (as under Robolectric) has the review library's own stand-in.
    val manager = if (!DeviceStoreClient.hasPlayStore(requireActivity())) FakeReviewManager(requireActivity()) else ReviewManagerFactory.create(requireActivity())
    val request = manager.requestReviewFlow()
    request.addOnCompleteListener {
      // The listener runs later, so isAdded is checked again before requireActivity, which throws
      // once the fragment has left its activity; a failed request just skips launching the flow,
      // and no error is shown.
      if (isAdded && request.isSuccessful) {
        manager.launchReviewFlow(requireActivity(), request.result)
      }
    }
  }

  @Composable
  fun MainContent(onContinue: () -> Unit, onAnimationEnd: () -> Unit) {
    Column(
      modifier = Modifier
        .fillMaxSize()
        .paint(painterResource(2131230880), contentScale = ContentScale.Crop),
      verticalArrangement = Arrangement.SpaceBetween,
    ) {
      // -1 until the screen is shown; each item reveals the next one once it has faded in
      val screenIndex = remember { mutableIntStateOf(-1) }

      Column(modifier = Modifier.animateContentSize().fillMaxWidth()) {
        // Runs once on first composition (key Unit), turning -1 into 0 so the first item's alpha
        // animates from 0 toward 1 instead of appearing at once.
        LaunchedEffect(Unit) {
          screenIndex.intValue = 0
        }

        // Each visible flag compares with >=, so an item stays shown once reached; for example, at
        // index 2 all three items are visible.
        drawAnimatedItem(
          title = R.string.onboarding3_review_item_header_1,
          message = R.string.onboarding3_review_item_description_1,
          visible = screenIndex.intValue >= 0,
          onModuleEnd = { screenIndex.intValue = 1 },
        )
        Spacer(modifier = Modifier.height(64.dp))
        drawAnimatedItem(
          title = R.string.onboarding3_review_item_header_2,
          message = R.string.onboarding3_review_item_description_2,
          visible = screenIndex.intValue >= 1,
          onModuleEnd = { screenIndex.intValue = 2 },
        )
        Spacer(modifier = Modifier.height(64.dp))
        // The last item's end callback is the review request rather than another index bump, so
        // the index never goes past 2.
        drawAnimatedItem(
          title = R.string.onboarding3_review_item_header_3,
          message = R.string.onboarding3_review_item_description_3,
          visible = screenIndex.intValue >= 2,
          onModuleEnd = onAnimationEnd,
        )
      }

      Text(
        text = stringResource(2131886546),
        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
        color = MaterialTheme.colorScheme.onSurface,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.SemiBold),
      )
      Text(
        text = stringResource(2131886508),
        modifier = Modifier.fillMaxWidth().padding(top = 12.dp, bottom = 16.dp),
        color = LocalZalmevexColors.current.primary,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodyLarge,
      )
      // Enabled once the second item has fully faded in (index 2), which is while the third item
      // is still fading, not after it.
      ZalmevexButton(
        modifier = Modifier.padding(bottom = 64.dp),
        text = stringResource(2131886341),
        enabled = screenIndex.intValue >= 2,
        onClick = onContinue,
      )
    }
  }

  /**
   * Fades one title and message pair from transparent to opaque over 1000 ms when visible turns
   * true, and reports the end of that fade through onModuleEnd.
   */
  @Composable
  fun drawAnimatedItem(
    title: Int,
    message: Int,
    visible: Boolean,
    onModuleEnd: () -> Unit,
  ) {
    val alpha = animateFloatAsState(
      targetValue = if (visible) 1f else 0f,
      animationSpec = tween(durationMillis = 1000),
    )
    ItemContainer {
      Column(modifier = Modifier.alpha(alpha.value)) {
        Text(text = stringResource(title))
        Text(text = stringResource(message))
      }
      // The key changes to true only when alpha reaches exactly 1f, so onModuleEnd runs once on
      // arriving at full opacity; recompositions at the same key do not relaunch it, and while the
      // key is false the effect does nothing.
      LaunchedEffect(alpha.value == 1f) {
        if (alpha.value == 1f) {
          onModuleEnd()
        }
      }
    }
  }
}
