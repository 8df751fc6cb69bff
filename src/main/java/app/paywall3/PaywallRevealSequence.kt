/*
 * Opens the paywall in stages. It logs and tracks a paywall_screen_shown event, then, on the main
 * dispatcher, replaces the view model's state with a hidden Paywall built from the remote plan
 * config, billing prices and localized strings. It then steps the status through the later
 * PaywallStep entries with an 800 ms pause before each, and finally sets showPaywall to true. Each
 * later stage casts and copies the Paywall written by the first update, so that update must run
 * first. Welcome-plan prices come from billingRepository for each product ID, while the pro and
 * base plans come from buildPlanState.
 */
package app.paywall3

import analytics2.Event
import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import app.format.PeriodFormatter.parsePeriod
import app.logging.Logger2
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import java.util.Locale
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R
import app.ui.UiText.Plain as DynamicText
import app.ui.UiText.Resource as ResourceText
import paywall.PlanType
import paywall.RequestStatus as PaywallStep

/**
 * Tracks the paywall impression, builds the initial paywall state and then steps through the
 * [PaywallStep] statuses, 800ms apart, before the paywall is shown.
 */
suspend fun paywallRevealSequence(
    phoneNumber: String?,
    viewModel: TwoOtherPlansPaywallViewModel,
) {
    Logger2.debug("[FO] Opening paywall with phone number: $phoneNumber")
    viewModel.analytic.trackEvent(
        Event(
            name = "paywall_screen_shown",
            params = mapOf(
                "placement" to viewModel.placement,
                "pw_type" to viewModel.pwType,
                "push_id" to viewModel.pushId
            )
        )
    )

    // State writes for the first and last stages go through the main dispatcher; update applies
    // the copy atomically to whatever state is current.
    withContext(Dispatchers.Main) {
        // Only phoneNumber and state are replaced; every other field of the outer state is kept by
        // copy.
        viewModel.state.update { s ->
            s.copy(
                phoneNumber = phoneNumber ?: "",
                state = Paywall(
                    showPaywall = false,
                    status = if (phoneNumber != null) PaywallStep.SendingRequest else null,
                    title = viewModel.otherPlansTwo?.title.let { title ->
                        val context: Context = viewModel.getApplication<FamilonetApplication>()
                        // A remote title is shown as is only for English; otherwise known defaults are localized
                        if (Locale.getDefault().language == "en" && !title.isNullOrEmpty()) {
                            AnnotatedString(title)
                        } else if (title == "Stay Connected, Stay Safe: Your Family's Guardian") {
                            AnnotatedString(context.getString(R.string.premia_stay_connected))
                        } else if (title == "Design Your Trial") {
                            AnnotatedString(context.getString(R.string.paywall_design_title_design_trial))
                        } else {
                            AnnotatedString(context.getString(R.string.premia_unlock_premium_title))
                        }
                    },
                    subTitle = viewModel.getSubtitleFor(PlanType.Welcome),
                    pro = viewModel.buildPlanState(viewModel.otherPlansTwo?.pro),
                    base = viewModel.buildPlanState(viewModel.otherPlansTwo?.base),
                    welcome = viewModel.otherPlansTwo?.welcome?.run {
                        // Each product becomes a Subscription whose label, trial, price and note
                        // depend on the product's title and on which billing offers exist for its
                        // ID.
                        val up = this
                        Plan(
                            subscriptions = up.products.map {
                                // Only the titles optimal and most_popular get their own labels;
                                // any other title, including an unknown one, is shown as the basic
                                // plan.
                                val field = when (it.title) {
                                    "optimal" ->
                                        R.string.premia_paywall_optimal

                                    "most_popular" ->
                                        R.string.paywall_design_visible_popular

                                    else ->
                                        R.string.basic_plan
                                }
                                val productId = it.productId
                                val billingRepository = viewModel.billingRepository
                                val introPrice = billingRepository.getIntroductoryPrice(productId)
                                val freeTrialPeriod = billingRepository.getFreeTrialPeriod(productId)
                                val hasIntroPrice = introPrice.isNotEmpty()
                                val application = viewModel.getApplication<FamilonetApplication>()
                                val formattedPrice = billingRepository.getFormattedPrice(productId)
                                // An introductory price takes priority over a free trial. The note
                                // is the raw intro price text, a single space for a trial, or null
                                // when neither exists. Example: with no intro price and a
                                // non-empty trial period, the second branch runs.
                                val (trial, price, priceNote) = if (hasIntroPrice) {
                                    val introPeriod = parsePeriod(application, billingRepository.getIntroductoryPeriod(productId))
                                    // The intro text joins the two parts returned by parsePeriod
                                    // with a hyphen, while the trial and plain branches join them
                                    // with a space.
                                    val introText = ResourceText(
                                        R.string.paywall_intro_period,
                                        "${introPeriod?.first}-${introPeriod?.second}"
                                    )
                                    val billingPeriod = parsePeriod(application, billingRepository.getRegularBillingPeriod(productId))
                                    Triple(
                                        introText,
                                        ResourceText(R.string.paywall_price_per_period, "$formattedPrice/${billingPeriod?.second}"),
                                        DynamicText(introPrice)
                                    )
                                } else if (freeTrialPeriod.isNotEmpty()) {
                                    val trialPeriod = parsePeriod(application, freeTrialPeriod)
                                    val trialText = ResourceText(
                                        R.string.paywall_free_trial_period,
                                        "${trialPeriod?.first} ${trialPeriod?.second}"
                                    )
                                    val billingPeriod = parsePeriod(application, billingRepository.getRegularBillingPeriod(productId))
                                    Triple(
                                        trialText,
                                        ResourceText(R.string.paywall_price_per_period, "$formattedPrice/${billingPeriod?.second}"),
                                        DynamicText(" ")
                                    )
                                } else {
                                    // With no offer at all, both the period line and the price
                                    // line are plain text rather than string resources.
                                    val billingPeriod = parsePeriod(application, billingRepository.getRegularBillingPeriod(productId))
                                    val periodText = "${billingPeriod?.first} ${billingPeriod?.second}"
                                    val priceText = "$formattedPrice/${billingPeriod?.second}"
                                    Triple(DynamicText(periodText), DynamicText(priceText), null)
                                }
                                Subscription(
                                    it.productId,
                                    trial,
                                    price,
                                    null,
                                    priceNote,
                                    ResourceText(field),
                                    null,
                                    isPopular = field == R.string.paywall_design_visible_popular
                                )
                            },
                            selectedSubscription = up.preselected
                        )
                    } ?: Plan(selectedSubscription = "", subscriptions = emptyList()),
                    selectedPlan = PlanType.Welcome,
                    isCloseClickable = true,
                    closeColor = viewModel.remoteConfig.universalPaywall.closingCrossOnboarding.let {
                        // The hex string, with any leading # removed, is parsed as a Long and
                        // narrowed to an Int for Color; copy then sets alpha to opacity divided by
                        // 100, so an opacity of 40 gives an alpha of 0.4.
                        Color(it.color.removePrefix("#").toLong(16).toInt()).copy(it.opacity.div(100f))
                    },
                    btnActionText = (viewModel.otherPlansTwo?.btnText ?: "").let { btnText ->
                        val isEnglish = Locale.getDefault().language == "en"
                        val context: Context = viewModel.getApplication<FamilonetApplication>()
                        // The two exact known texts are matched in every locale, before the
                        // English check. An empty btnText, from a missing config or text, reaches
                        // else and shows continue_text.
                        when {
                            btnText == "Continue" ->
                                AnnotatedString(context.getString(R.string.continue_text))

                            btnText == "Claim My Offer \uD83D\uDE80" ->
                                AnnotatedString(context.getString(R.string.claim_my_offer))

                            isEnglish && btnText.isNotEmpty() ->
                                AnnotatedString(btnText)

                            else ->
                                AnnotatedString(context.getString(R.string.continue_text))
                        }
                    }
                )
            )
        }
    }

    // Advance the status one step at a time, 800ms apart.
    val steps = PaywallStep.entries.toTypedArray()
    // The loop starts at index 1, so it never sets the first entry. With four entries it sets
    // three statuses, one after each 800 ms pause, which is 2400 ms in total.
    for (i in 1..steps.lastIndex) {
        delay(800.milliseconds)
        // This update runs on the caller's dispatcher, unlike the first and last stages.
        viewModel.state.update { s ->
            val paywall = s.state as Paywall
            s.copy(state = paywall.copy(status = steps[i]))
        }
    }
    // The paywall becomes visible only after every status step has run.
    withContext(Dispatchers.Main) {
        viewModel.state.update { s ->
            val paywall = s.state as Paywall
            s.copy(
                state = paywall.copy(
                    showPaywall = true
                )
            )
        }
    }
}
