/*
 * Draws one of five page or header bodies, chosen by the variant field on each invoke, and returns
 * Unit. Variant 0 reads state as a list of CarouselPageState and onAction as an e0.d_2. It picks a
 * page by wrapped index and draws a card through f0_2.b whose layer modifier runs a
 * PageTransformation handed to composer.a0 and read back through composer.G. Variants 1, 2, 3 and
 * any other value read state as PaywallViewState, PaywallState, PaywallConfig or Paywall, and
 * onAction as a Function1 of events. Each of these shows a back button, a title and a
 * state-specific body when p2 is true and its state passes a check, and the header text otherwise.
 */
package app.zalmevex.dispatch

import app.map.MapPaywallComposables
import app.map.PaywallConfig
import paywall.PaywallState
import app.paywall.compose.PaywallStateComposables
import app.paywall2.PaywallComposables2
import app.paywall2.PaywallViewState
import app.paywall2.PlanType
import app.paywall3.EventDispatchAction
import app.paywall3.Paywall
import app.paywall3.PaywallComposables
import app.paywall3.PaywallScreen
import app.plans.PlanScreens
import app.profile.EventSender
import app.status.StatusScreens
import app.steps.StepScreens
import app.theme.AppColors
import app.ui.TextComponents
import app.welcome.WelcomeScreens
import k1.O_2
import ui.compose.I0_2
import androidx.compose.material3.Typography
import ui.compose.M0_2
import ui.compose.f0_2
import ui.compose.o0_2
import ui.compose.p0_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.text.style.TextAlign

/**
 * Content of a carousel page (variant 0) and of the animated header section of the
 * paywall screens (other variants): a back button with a centered title and the
 * step content when visible, otherwise the header text.
 */
class PagerAnimatedContentFunction(
    val variant: Int,
    val state: Any?,
    val onAction: Any?,
) : Function4 {
    /**
     * p3 must be a Composer in every variant. p2 is a Number page index in variant 0 and a Boolean
     * elsewhere, and p4 is read, as a Number, only in variant 0. These casts sit at the top of
     * each branch, so a value of the wrong type throws ClassCastException before anything is
     * emitted.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        // Any variant other than 0, 1, 2 or 3 falls to the else branch, so its state has to be a
        // Paywall.
        when (variant) {
            0 -> {
                val page = (p2 as Number).toInt()
                val composer = p3 as Composer
                val changed = (p4 as Number).toInt()
                val pages = state as List<*>
                // The page number wraps around the list: with 5 pages, page 7 shows pages[2]. An
                // empty list makes pages.size zero and the remainder throws ArithmeticException. A
                // negative page gives a negative remainder and an index outside the list.
                val pageState = pages[page % pages.size] as CarouselPageState
                val modifier = androidx.compose.foundation.layout.c_2.c(androidx.compose.ui.Modifier, 1.0f)
                // Every composer.Q call in this class takes a different constant, including the
                // two branches of each variant.
                composer.Q(465634097)
                // In this variant onAction carries the value PageTransformation is built from, not
                // an event callback, and composer.f on it feeds the invalid flag.
                val pagerState = onAction as e0.d_2
                val pagerStateChanged = composer.f(pagerState)
                // The cached transformation is rebuilt when the pager state or the page changes
                val invalid = (((changed and 0x70) xor 0x30) > 32 && composer.d(page) || (changed and 0x30) == 32) or pagerStateChanged
                // Worked cases for the invalid flag. With changed = 0x20, (0x20 and 0x30) == 32
                // makes it true without calling composer.d. With 0x30 or 0x10 the xor gives 0 or
                // 32, neither above 32, and the masked value is not 32, so only pagerStateChanged
                // counts. With 0 or 0x40 the xor gives 48 or 112, so composer.d(page) decides. A
                // stored value that is still q0.k_2.a also forces a new PageTransformation.
                var transformation = composer.G()
                if (invalid || transformation === q0.k_2.a) {
                    transformation = PageTransformation(pagerState, page)
                    composer.a0(transformation)
                }
                @Suppress("UNCHECKED_CAST")
                val layerBlock = transformation as Function1<Any?, Unit>
                composer.p(false)
                val layerModifier = androidx.compose.ui.graphics.a_2.a(modifier, layerBlock)
                val cardColors = f0_2.g(AppColors.cardContainer, composer)
                // The card gets the layer modifier, a value read from p0_2.a through composer.k,
                // colors from AppColors.cardContainer, f0_2.h(1f, 62) and this page's
                // PageContent(pageState, 1) wrapped by y0.b_2.c.
                f0_2.b(layerModifier, (composer.k(p0_2.a) as o0_2).d, cardColors, f0_2.h(1f, 62), y0.b_2.c(1725997721, PageContent(pageState, 1), composer),
                        composer, 196608, 16)
            }
            1 -> {
                val visible = p2 as Boolean
                val composer = p3 as Composer
                val modifier = androidx.compose.ui.Modifier
                val viewState = state as PaywallViewState
                // The back button, title and step content appear only when p2 is true and the
                // status is not PlanType.Welcome. Otherwise the header text is shown, so
                // StepContent never receives PlanType.Welcome from this branch.
                if (visible && viewState.status != PlanType.Welcome) {
                    composer.Q(1359697406)
                    // A column holding a box is built step by step. For each one, a measure
                    // policy, the composer's locals, the hash read from composer.P and a modifier
                    // from C0.a_2.c are applied in that order. The hash goes through G1.b_2.x only
                    // when composer.O is true or composer.G differs from it.
                    val columnPolicy = c0.r_2.a(androidx.compose.foundation.layout.Arrangement.Top, androidx.compose.ui.Alignment.Start, composer, 0)
                    val columnHash = composer.P
                    val columnLocals = composer.m()
                    val columnModifier = C0.a_2.c(modifier, composer)
                    val nodeFactory = b1.j_2.b
                    composer.U()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.d0()
                    }
                    val setMeasurePolicy = b1.j_2.f
                    q0.d_2.T(columnPolicy, setMeasurePolicy, composer)
                    val setLocals = b1.j_2.e
                    q0.d_2.T(columnLocals, setLocals, composer)
                    val setHash = b1.j_2.g
                    if (composer.O || composer.G() != columnHash) {
                        G1.b_2.x(columnHash, composer, columnHash, setHash)
                    }
                    val setModifier = b1.j_2.d
                    q0.d_2.T(columnModifier, setModifier, composer)
                    // The box reuses nodeFactory and the four setter values declared while
                    // building the column, so the column section has to come first.
                    val boxModifier = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
                    val boxPolicy = c0.n_2.e(C0.b_2.a, false)
                    val boxHash = composer.P
                    val boxLocals = composer.m()
                    val boxMaterialized = C0.a_2.c(boxModifier, composer)
                    composer.U()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.d0()
                    }
                    q0.d_2.T(boxPolicy, setMeasurePolicy, composer)
                    q0.d_2.T(boxLocals, setLocals, composer)
                    if (composer.O || composer.G() != boxHash) {
                        G1.b_2.x(boxHash, composer, boxHash, setHash)
                    }
                    q0.d_2.T(boxMaterialized, setModifier, composer)
                    val boxScope = androidx.compose.foundation.layout.a_2.a
                    // onBack is rebuilt only when composer.f reports a changed onEvent or the
                    // stored value is still q0.k_2.a. Otherwise the EventSender(10, onEvent) made
                    // earlier is reused.
                    composer.Q(1837382340)
                    @Suppress("UNCHECKED_CAST")
                    val onEvent = onAction as Function1<Any?, Unit>
                    val onEventChanged = composer.f(onEvent)
                    var backAction = composer.G()
                    if (onEventChanged || backAction === q0.k_2.a) {
                        backAction = EventSender(10, onEvent)
                        composer.a0(backAction)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val onBack = backAction as Function0<Unit>
                    composer.p(false)
                    // Each variant passes the navigationIcon of its own composables class; this
                    // one uses PaywallComposables2.
                    f0_2.d(onBack, null, false, null, PaywallComposables2.navigationIcon, composer, 196608, 30)
                    // The title sits in the box at C0.b_2.e with b_2.i given 60f. All four header
                    // variants read the same string id and style j.
                    val titleModifier = androidx.compose.foundation.layout.b_2.i(boxScope.a(modifier, C0.b_2.e), 60f, 0.0f, 2)
                    val title = A5.b_2.v(2131886968, composer)
                    val textColor = (composer.k(n0.t_2.a) as n0.r_2).q
                    val titleStyle = O_2.a((composer.k(M0_2.a) as Typography).j, 0L, 0L, p1.k_2.f, null, 0L, 0L, null, 16777211)
                    I0_2.b(title, titleModifier, textColor, 0L, 0L, null, TextAlign.Center, 0L, 0, false, 0, 0, titleStyle, composer, 0, 0, 65016)
                    // The two composer.p(true) calls match the two composer.U calls in count.
                    // StepContent runs between them with the same onEvent that built onBack.
                    composer.p(true)
                    StepScreens.StepContent(viewState.status, onEvent, composer, 0)
                    composer.p(true)
                    composer.p(false)
                } else {
                    composer.Q(1360544140)
                    // This branch draws no back button and never reads onAction, so a false p2 or
                    // a Welcome status needs no callback.
                    val textModifier = androidx.compose.foundation.layout.b_2.h(modifier, 16f, 12f)
                    val headerText = viewState.headerText
                    val textColor = (composer.k(n0.t_2.a) as n0.r_2).q
                    // Variant 1 and the default variant pass headerText to
                    // TextComponents.AnnotatedText, while variants 2 and 3 pass it to I0_2.c. All
                    // four use style f of the Typography value, where the title uses style j.
                    TextComponents.AnnotatedText(textModifier, headerText, O_2.a((composer.k(M0_2.a) as Typography).f, 0L, 0L, p1.k_2.f, null, 0L, 0L, null, 16777211),
                            textColor, false, TextAlign.Center, 0, composer, 6, 80)
                    composer.p(false)
                }
            }
            // Same layout as variant 1 over a PaywallState. The check is a non-null selectedPlan,
            // the back action is EventSender(17, onEvent), and PlanContent shows the plan.
            2 -> {
                val visible = p2 as Boolean
                val composer = p3 as Composer
                val modifier = androidx.compose.ui.Modifier
                val paywallState = state as PaywallState
                // PlanContent is reached only after selectedPlan was seen non-null. A null plan
                // shows the header text even when p2 is true.
                if (visible && paywallState.selectedPlan != null) {
                    composer.Q(514505337)
                    val columnPolicy = c0.r_2.a(androidx.compose.foundation.layout.Arrangement.Top, androidx.compose.ui.Alignment.Start, composer, 0)
                    val columnHash = composer.P
                    val columnLocals = composer.m()
                    val columnModifier = C0.a_2.c(modifier, composer)
                    val nodeFactory = b1.j_2.b
                    composer.U()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.d0()
                    }
                    val setMeasurePolicy = b1.j_2.f
                    q0.d_2.T(columnPolicy, setMeasurePolicy, composer)
                    val setLocals = b1.j_2.e
                    q0.d_2.T(columnLocals, setLocals, composer)
                    val setHash = b1.j_2.g
                    if (composer.O || composer.G() != columnHash) {
                        G1.b_2.x(columnHash, composer, columnHash, setHash)
                    }
                    val setModifier = b1.j_2.d
                    q0.d_2.T(columnModifier, setModifier, composer)
                    val boxModifier = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
                    val boxPolicy = c0.n_2.e(C0.b_2.a, false)
                    val boxHash = composer.P
                    val boxLocals = composer.m()
                    val boxMaterialized = C0.a_2.c(boxModifier, composer)
                    composer.U()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.d0()
                    }
                    q0.d_2.T(boxPolicy, setMeasurePolicy, composer)
                    q0.d_2.T(boxLocals, setLocals, composer)
                    if (composer.O || composer.G() != boxHash) {
                        G1.b_2.x(boxHash, composer, boxHash, setHash)
                    }
                    q0.d_2.T(boxMaterialized, setModifier, composer)
                    val boxScope = androidx.compose.foundation.layout.a_2.a
                    composer.Q(1172184041)
                    @Suppress("UNCHECKED_CAST")
                    val onEvent = onAction as Function1<Any?, Unit>
                    val onEventChanged = composer.f(onEvent)
                    var backAction = composer.G()
                    if (onEventChanged || backAction === q0.k_2.a) {
                        backAction = EventSender(17, onEvent)
                        composer.a0(backAction)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val onBack = backAction as Function0<Unit>
                    composer.p(false)
                    f0_2.d(onBack, null, false, null, PaywallStateComposables.navigationIcon, composer, 196608, 30)
                    val titleModifier = androidx.compose.foundation.layout.b_2.i(boxScope.a(modifier, C0.b_2.e), 60f, 0.0f, 2)
                    val title = A5.b_2.v(2131886968, composer)
                    val textColor = (composer.k(n0.t_2.a) as n0.r_2).q
                    val titleStyle = O_2.a((composer.k(M0_2.a) as Typography).j, 0L, 0L, p1.k_2.f, null, 0L, 0L, null, 16777211)
                    I0_2.b(title, titleModifier, textColor, 0L, 0L, null, TextAlign.Center, 0L, 0, false, 0, 0, titleStyle, composer, 0, 0, 65016)
                    composer.p(true)
                    PlanScreens.PlanContent(paywallState.selectedPlan, onEvent, composer, 0)
                    composer.p(true)
                    composer.p(false)
                } else {
                    composer.Q(515351978)
                    val horizontalPadding = 16f
                    // Unlike variant 1 and the default, this header uses b_2.k with 16f given for
                    // both sides, 0.0f, 8f and the trailing 2, in place of b_2.h(modifier, 16f,
                    // 12f).
                    val textModifier = androidx.compose.foundation.layout.b_2.k(modifier, horizontalPadding, 0.0f, horizontalPadding, 8f, 2)
                    val headerText = paywallState.headerText
                    val textColor = (composer.k(n0.t_2.a) as n0.r_2).q
                    val textStyle = O_2.a((composer.k(M0_2.a) as Typography).f, 0L, 0L, p1.k_2.f, null, 0L, 0L, null, 16777211)
                    I0_2.c(headerText, textModifier, textColor, 0L, 0L, TextAlign.Center, 0L, 0, false, 0, 0, null, null, textStyle, composer, 48, 0, 130552)
                    composer.p(false)
                }
            }
            // Same layout over a PaywallConfig. The check is a non-null status, the back action is
            // EventSender(27, onEvent), and StatusContent shows the status. The header branch
            // matches variant 2's modifier and I0_2.c call.
            3 -> {
                val visible = p2 as Boolean
                val composer = p3 as Composer
                val modifier = androidx.compose.ui.Modifier
                val paywallConfig = state as PaywallConfig
                // A null status shows the header text even when p2 is true, so StatusContent is
                // reached only with a status that was seen non-null.
                if (visible && paywallConfig.status != null) {
                    composer.Q(-1961398203)
                    val columnPolicy = c0.r_2.a(androidx.compose.foundation.layout.Arrangement.Top, androidx.compose.ui.Alignment.Start, composer, 0)
                    val columnHash = composer.P
                    val columnLocals = composer.m()
                    val columnModifier = C0.a_2.c(modifier, composer)
                    val nodeFactory = b1.j_2.b
                    composer.U()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.d0()
                    }
                    val setMeasurePolicy = b1.j_2.f
                    q0.d_2.T(columnPolicy, setMeasurePolicy, composer)
                    val setLocals = b1.j_2.e
                    q0.d_2.T(columnLocals, setLocals, composer)
                    val setHash = b1.j_2.g
                    if (composer.O || composer.G() != columnHash) {
                        G1.b_2.x(columnHash, composer, columnHash, setHash)
                    }
                    val setModifier = b1.j_2.d
                    q0.d_2.T(columnModifier, setModifier, composer)
                    val boxModifier = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
                    val boxPolicy = c0.n_2.e(C0.b_2.a, false)
                    val boxHash = composer.P
                    val boxLocals = composer.m()
                    val boxMaterialized = C0.a_2.c(boxModifier, composer)
                    composer.U()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.d0()
                    }
                    q0.d_2.T(boxPolicy, setMeasurePolicy, composer)
                    q0.d_2.T(boxLocals, setLocals, composer)
                    if (composer.O || composer.G() != boxHash) {
                        G1.b_2.x(boxHash, composer, boxHash, setHash)
                    }
                    q0.d_2.T(boxMaterialized, setModifier, composer)
                    val boxScope = androidx.compose.foundation.layout.a_2.a
                    composer.Q(-520142691)
                    @Suppress("UNCHECKED_CAST")
                    val onEvent = onAction as Function1<Any?, Unit>
                    val onEventChanged = composer.f(onEvent)
                    var backAction = composer.G()
                    if (onEventChanged || backAction === q0.k_2.a) {
                        backAction = EventSender(27, onEvent)
                        composer.a0(backAction)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val onBack = backAction as Function0<Unit>
                    composer.p(false)
                    f0_2.d(onBack, null, false, null, MapPaywallComposables.navigationIcon, composer, 196608, 30)
                    val titleModifier = androidx.compose.foundation.layout.b_2.i(boxScope.a(modifier, C0.b_2.e), 60f, 0.0f, 2)
                    val title = A5.b_2.v(2131886968, composer)
                    val textColor = (composer.k(n0.t_2.a) as n0.r_2).q
                    val titleStyle = O_2.a((composer.k(M0_2.a) as Typography).j, 0L, 0L, p1.k_2.f, null, 0L, 0L, null, 16777211)
                    I0_2.b(title, titleModifier, textColor, 0L, 0L, null, TextAlign.Center, 0L, 0, false, 0, 0, titleStyle, composer, 0, 0, 65016)
                    composer.p(true)
                    StatusScreens.StatusContent(paywallConfig.status, onEvent, composer, 0)
                    composer.p(true)
                    composer.p(false)
                } else {
                    composer.Q(-1960551562)
                    val horizontalPadding = 16f
                    val textModifier = androidx.compose.foundation.layout.b_2.k(modifier, horizontalPadding, 0.0f, horizontalPadding, 8f, 2)
                    val headerText = paywallConfig.headerText
                    val textColor = (composer.k(n0.t_2.a) as n0.r_2).q
                    val textStyle = O_2.a((composer.k(M0_2.a) as Typography).f, 0L, 0L, p1.k_2.f, null, 0L, 0L, null, 16777211)
                    I0_2.c(headerText, textModifier, textColor, 0L, 0L, TextAlign.Center, 0L, 0, false, 0, 0, null, null, textStyle, composer, 48, 0, 130552)
                    composer.p(false)
                }
            }
            else -> {
                // The default variant requires a Paywall. Its check excludes
                // PaywallScreen.Welcome, and its header branch matches variant 1's b_2.h padding
                // and AnnotatedText call.
                val visible = p2 as Boolean
                val composer = p3 as Composer
                val modifier = androidx.compose.ui.Modifier
                val paywall = state as Paywall
                // WelcomeContent is called only with a welcome value other than
                // PaywallScreen.Welcome. That value itself, or a false p2, shows the header text
                // instead.
                if (visible && paywall.welcome != PaywallScreen.Welcome) {
                    composer.Q(-2133933612)
                    val columnPolicy = c0.r_2.a(androidx.compose.foundation.layout.Arrangement.Top, androidx.compose.ui.Alignment.Start, composer, 0)
                    val columnHash = composer.P
                    val columnLocals = composer.m()
                    val columnModifier = C0.a_2.c(modifier, composer)
                    val nodeFactory = b1.j_2.b
                    composer.U()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.d0()
                    }
                    val setMeasurePolicy = b1.j_2.f
                    q0.d_2.T(columnPolicy, setMeasurePolicy, composer)
                    val setLocals = b1.j_2.e
                    q0.d_2.T(columnLocals, setLocals, composer)
                    val setHash = b1.j_2.g
                    if (composer.O || composer.G() != columnHash) {
                        G1.b_2.x(columnHash, composer, columnHash, setHash)
                    }
                    val setModifier = b1.j_2.d
                    q0.d_2.T(columnModifier, setModifier, composer)
                    val boxModifier = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
                    val boxPolicy = c0.n_2.e(C0.b_2.a, false)
                    val boxHash = composer.P
                    val boxLocals = composer.m()
                    val boxMaterialized = C0.a_2.c(boxModifier, composer)
                    composer.U()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.d0()
                    }
                    q0.d_2.T(boxPolicy, setMeasurePolicy, composer)
                    q0.d_2.T(boxLocals, setLocals, composer)
                    if (composer.O || composer.G() != boxHash) {
                        G1.b_2.x(boxHash, composer, boxHash, setHash)
                    }
                    q0.d_2.T(boxMaterialized, setModifier, composer)
                    val boxScope = androidx.compose.foundation.layout.a_2.a
                    composer.Q(-1621336530)
                    @Suppress("UNCHECKED_CAST")
                    val onEvent = onAction as Function1<Any?, Unit>
                    val onEventChanged = composer.f(onEvent)
                    var backAction = composer.G()
                    if (onEventChanged || backAction === q0.k_2.a) {
                        // This is the one back action built as an EventDispatchAction instead of
                        // an EventSender. It wraps the same onEvent and is cached under the same
                        // two conditions.
                        backAction = EventDispatchAction(6, onEvent)
                        composer.a0(backAction)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val onBack = backAction as Function0<Unit>
                    composer.p(false)
                    f0_2.d(onBack, null, false, null, PaywallComposables.navigationIcon, composer, 196608, 30)
                    val titleModifier = androidx.compose.foundation.layout.b_2.i(boxScope.a(modifier, C0.b_2.e), 60f, 0.0f, 2)
                    val title = A5.b_2.v(2131886968, composer)
                    val textColor = (composer.k(n0.t_2.a) as n0.r_2).q
                    val titleStyle = O_2.a((composer.k(M0_2.a) as Typography).j, 0L, 0L, p1.k_2.f, null, 0L, 0L, null, 16777211)
                    I0_2.b(title, titleModifier, textColor, 0L, 0L, null, TextAlign.Center, 0L, 0, false, 0, 0, titleStyle, composer, 0, 0, 65016)
                    composer.p(true)
                    WelcomeScreens.WelcomeContent(paywall.welcome, onEvent, composer, 0)
                    composer.p(true)
                    composer.p(false)
                } else {
                    composer.Q(-2133086878)
                    val textModifier = androidx.compose.foundation.layout.b_2.h(modifier, 16f, 12f)
                    val headerText = paywall.headerText
                    val textColor = (composer.k(n0.t_2.a) as n0.r_2).q
                    TextComponents.AnnotatedText(textModifier, headerText, O_2.a((composer.k(M0_2.a) as Typography).f, 0L, 0L, p1.k_2.f, null, 0L, 0L, null, 16777211),
                            textColor, false, TextAlign.Center, 0, composer, 6, 80)
                    composer.p(false)
                }
            }
        }
        // Every variant ends here with Unit, so a caller gets no result beyond what was emitted
        // into the composer.
        return Unit
    }
}
