/*
 * Builds a complete PaywallViewState in one MutableStateFlow.update on the view model's state. The
 * close color comes from remote config, the titles and plans from otherPlansTwo(), and the price
 * texts from billingRepository. A non-null message sets status to SendingRequest and becomes
 * phoneNumber; a null message leaves status null and phoneNumber empty. Because update reruns its
 * lambda when another writer changes the state first, every lookup and billing call inside may run
 * more than once per invoke.
 */
package app.paywall2

import java.util.Locale

import app.core.util.DynamicString
import app.core.util.SimpleString
import app.period.PeriodParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R

class PaywallStateUpdate(
    private val message: String?,
    private val viewModel: NonPayersOtherPlansPaywallViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        this.viewModel.state.update { current ->
            val closingCrossOnboarding = this.viewModel.remoteConfig.universalPaywall.closingCrossOnboarding
            // A leading # is removed and the hex is parsed as a Long before toInt, so eight-digit
            // values above Int.MAX_VALUE still fit: FF000000 gives 4278190080, which becomes
            // -16777216. Opacity is a percentage, so 80 gives 0.8f. A non-hex string throws
            // NumberFormatException and leaves the state unchanged.
            val closeColor = J0.t_2.b(
                J0.N_2.c(closingCrossOnboarding.color.removePrefix("#").toLong(16).toInt()),
                closingCrossOnboarding.opacity / 100.0f,
            )
            val status = if (this.message != null) PaywallStatus.SendingRequest else null
            val title = this.viewModel.planTitle(PlanType.Welcome)

            val otherPlans = this.viewModel.otherPlansTwo()
            val context = this.viewModel.getApplication<FamilonetApplication>()
            val otherPlansTitle = otherPlans?.title
            // In an English locale, a non-empty remote title is shown as is. The two exact titles
            // below map to string resources only in other locales. Everything else, including a
            // null or empty title, falls back to the default resource.
            val subTitle = if (Locale.getDefault().language == "en" && !otherPlansTitle.isNullOrEmpty()) {
                k1.f_2(6, otherPlansTitle, null)
            } else if (otherPlansTitle == "Stay Connected, Stay Safe: Your Family's Guardian") {
                k1.f_2(6, context.getString(2131887146), null)
            } else if (otherPlansTitle == "Design Your Trial") {
                k1.f_2(6, context.getString(2131886379), null)
            } else {
                k1.f_2(6, context.getString(2131886732), null)
            }

            val proPlan = this.viewModel.buildPlanState(this.viewModel.otherPlansTwo()?.pro)
            val basePlan = this.viewModel.buildPlanState(this.viewModel.otherPlansTwo()?.base)

            val welcome = this.viewModel.otherPlansTwo()?.welcome
            // Without a welcome block, the plan picker gets an empty preselectedId and no options.
            val plansState = if (welcome == null) {
                PlanState(
                    preselectedId = "",
                    options = emptyList(),
                )
            } else {
                PlanState(
                    preselectedId = welcome.preselected,
                    options = welcome.products.map { item ->
                        val title = item.title
                        // Any title other than optimal or most_popular, including an unknown one,
                        // gets the best_value label. Only most_popular turns on
                        // showTrialInsteadOfPrice below.
                        val i = when (title) {
                            "optimal" -> R.string.optimal
                            "most_popular" -> R.string.paywall_most_popular
                            else -> R.string.best_value
                        }

                        val productId = item.productId
                        val billing = this.viewModel.billingRepository
                        val introductoryPrice = billing.getIntroductoryPrice(productId)
                        val freeTrialPeriod = billing.getFreeTrialPeriod(productId)
                        val hasIntroductoryPrice = introductoryPrice.length > 0
                        val app = this.viewModel.getApplication<FamilonetApplication>()
                        val formattedPrice = billing.getFormattedPrice(productId)

                        // The triple fills introductoryPrice, defaultPrice and pricePerMonth, in
                        // that order. An introductory price takes precedence over a free trial.
                        // With neither, both texts are plain DynamicString values and
                        // pricePerMonth is null. The per-period text joins formattedPrice and the
                        // parsed billing period's second part with a slash, so 9.99 and month
                        // would give 9.99/month.
                        val (first, second, third) = if (hasIntroductoryPrice) {
                            val introductoryPeriod = PeriodParser.parse(app, billing.getIntroductoryPricePeriod(productId))
                            val introductoryText = SimpleString(
                                2131886853,
                                "${introductoryPeriod?.first}-${introductoryPeriod?.second}",
                            )
                            val billingPeriod = PeriodParser.parse(app, billing.getBillingPeriod(productId))
                            val perPeriodText = SimpleString(2131887160, "$formattedPrice/${billingPeriod?.second}")
                            Triple(introductoryText, perPeriodText, DynamicString(introductoryPrice))
                        } else if (freeTrialPeriod.length > 0) {
                            val trialPeriod = PeriodParser.parse(app, freeTrialPeriod)
                            val trialText = SimpleString(2131886477, "${trialPeriod?.first} ${trialPeriod?.second}")
                            val billingPeriod = PeriodParser.parse(app, billing.getBillingPeriod(productId))
                            val perPeriodText = SimpleString(2131887160, "$formattedPrice/${billingPeriod?.second}")
                            // With a free trial, pricePerMonth holds a single space rather than
                            // null.
                            Triple(trialText, perPeriodText, DynamicString(" "))
                        } else {
                            val billingPeriod = PeriodParser.parse(app, billing.getBillingPeriod(productId))
                            val periodText = "${billingPeriod?.first} ${billingPeriod?.second}"
                            val perPeriodText = "$formattedPrice/${billingPeriod?.second}"
                            Triple(DynamicString(periodText), DynamicString(perPeriodText), null)
                        }

                        SubscriptionOption(
                            productId = item.productId,
                            introductoryPrice = first,
                            defaultPrice = second,
                            studentPrice = null,
                            pricePerMonth = third,
                            label = SimpleString(i),
                            disclaimer = null,
                            showTrialInsteadOfPrice = i == R.string.paywall_most_popular,
                        )
                    },
                )
            }

            val buttonPlans = this.viewModel.otherPlansTwo()
            val isEnglish = Locale.getDefault().language == "en"
            val buttonContext = this.viewModel.getApplication<FamilonetApplication>()
            // A null plans object or a null btnText becomes an empty string. That misses both
            // exact matches and the English branch, so it ends at continue_message.
            val btnText = buttonPlans?.btnText ?: ""
            val buttonText = when {
                // Exact matches are checked before the locale test, so these two texts use string
                // resources even in English. The claim text must match exactly, including its
                // trailing escaped characters.
                btnText == "Continue" -> k1.f_2(6, buttonContext.getString(R.string.continue_message), null)
                btnText == "Claim My Offer \uD83D\uDE80" -> k1.f_2(6, buttonContext.getString(R.string.button_text_cta_claim), null)
                isEnglish && btnText.length > 0 -> k1.f_2(6, btnText, null)
                else -> k1.f_2(6, buttonContext.getString(R.string.continue_message), null)
            }

            // The whole state is replaced rather than copied. isLoading is false, showPaywall is
            // true and selectedPlan is Welcome, whatever the previous state held.
            current.copy(
                state = PaywallViewState(
                    status = status,
                    isLoading = false,
                    closeColor = J0.t_2(closeColor),
                    showPaywall = true,
                    title = title,
                    subTitle = subTitle,
                    selectedPlan = PlanType.Welcome,
                    basePlan = basePlan,
                    proPlan = proPlan,
                    plansState = plansState,
                    buttonText = buttonText,
                ),
                phoneNumber = this.message ?: "",
            )
        }
    }
}
