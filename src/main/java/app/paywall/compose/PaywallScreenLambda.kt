/*
 * Dispatches a two-argument lambda, taking a Composer and a numeric flags value, to one of several
 * bodies chosen by the kind field, which each constructor fixes. Kinds 0, 1 and 6 cast the stored
 * fields back to their real types and forward them to a single call. Kinds 2 to 5 each lay out
 * four elements (content, start-trial button, close button and no-thanks button) through
 * references taken from the layout scope. Each uses its own UI object, constraint set and
 * PaywallClick and RefConstraints numbers. In those kinds, click lambdas and constraint blocks are
 * read back with G and rebuilt only when a change test passes or the read value is identical to
 * q0.k_2.a, then stored with a0. The object fields are typed Any?, so a field holding the wrong
 * type for the running kind fails with ClassCastException inside invoke, not at construction.
 */
package app.paywall.compose

import app.paywall.compose.G_2
import app.paywall.compose.M
import app.paywall.compose.d_2
import app.paywall.compose.g_2
import app.common.AppUtils
import constraints.RefConstraints
import kotlin.jvm.internal.Lambda
import nonpayers.NonPayersComposables
import nonpayers.NonPayersConstraints
import nonpayers.NonPayersEnterPhoneState
import nonpayers.NonPayersUiState
import nonpayers.PaywallClick
import nonpayersui.NonPayersPaywallUi
import otherplans.OtherPlansComposables
import otherplans.OtherPlansConstraints
import otherplans.OtherPlansEnterPhoneState
import otherplans.OtherPlansUiState
import otherplansui.OtherPlansPaywallUi
import twoplans.TwoPlansComposables
import twoplans.TwoPlansConstraints
import app.paywall3.TwoPlansEnterPhoneState
import twoplans.TwoPlansUiState
import views.ViewResetCallback
import withoutlinks.WithoutLinksComposables
import withoutlinks.WithoutLinksConstraints
import withoutlinks.WithoutLinksEnterPhoneState
import withoutlinks.WithoutLinksUiState
import withoutlinksui.WithoutLinksPaywallUi
import androidx.compose.runtime.Composer

/**
 * Composable lambda shared by several screens; [kind] selects which body runs.
 * Kinds 2 to 5 lay out the phone step of the different paywalls.
 */
class PaywallScreenLambda private constructor(
    @JvmField val kind: Int,
    @JvmField val scope: Any?,
    @JvmField val state: Any?,
    @JvmField val callback: Any?,
    @JvmField val changed: Int,
    @JvmField val changedFlags: Int,
    @JvmField val onAction: Any?,
    @JvmField val extra: Any?,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /**
     * Sets kind 1. invoke later casts scope, state, callback, onAction and extra back to exactly
     * these parameter types, passes changed to X with bit 0 forced on, and hands changedFlags
     * through unchanged as the last argument of n0.f0_2.b.
     */
    constructor(
        scope: C0.o_2,
        state: J0.T_2,
        callback: n0.p_2,
        onAction: n0.q_2,
        extra: y0.a_2,
        changed: Int,
        changedFlags: Int,
    ) : this(1, scope, state, callback, changed, changedFlags, onAction, extra)

    /**
     * Sets kind 0. Unlike kind 1, invoke does not derive its flags from changed: it calls X with a
     * fixed constant and passes changed and changedFlags to G_2.a as separate arguments, after
     * casting callback, state and onAction back to g_2, d_2 and M.
     */
    constructor(
        scope: C0.o_2,
        state: d_2,
        callback: g_2,
        changed: Int,
        changedFlags: Int,
        onAction: M,
        extra: y0.a_2,
        defaultFlags: Int,
    ) : this(0, scope, state, callback, changed, changedFlags, onAction, extra)

    /**
     * kind comes from the caller and must be 2 to 5. Any other value reaches a branch that casts
     * these fields to types this constructor does not take: for example, the else branch expects
     * extra as a Function1, but here it is a Composer.
     */
    constructor(
        scope: C1.p_2,
        state: Function0<*>,
        callback: Any?,
        onAction: Function1<*, *>,
        changed: Int,
        changedFlags: Int,
        extra: Composer,
        kind: Int,
    ) : this(kind, scope, state, callback, changed, changedFlags, onAction, extra)

    /**
     * Sets kind 6, which invoke handles in its else branch. The parameter order differs from the
     * primary constructor: state comes first and is the Function1 later passed first to the
     * viewinterop call, while the ViewResetCallback is stored in callback.
     */
    constructor(
        state: Function1<*, *>,
        scope: C0.o_2,
        callback: ViewResetCallback,
        onAction: Function1<*, *>,
        extra: Function1<*, *>,
        changed: Int,
        changedFlags: Int,
    ) : this(6, scope, state, callback, changed, changedFlags, onAction, extra)

    /**
     * Every branch begins by casting composer to Composer, so a first argument of any other type
     * throws before any work is done. The second argument must be a Number, because each branch
     * casts it.
     */
    override fun invoke(composer: Any?, flags: Any?): Any? {
        when (kind) {
            0 -> {
                val composer2 = composer as Composer
                (flags as Number).toInt()
                // The fixed constant passed to X stands in for the value that kind 1 derives from
                // changed. The changed field still reaches G_2.a directly, as its own argument.
                val updatedFlags = q0.d_2.X(1597879)
                val content = extra as y0.a_2
                val arrangement = callback as g_2
                G_2.a(scope as C0.o_2, state as d_2, arrangement, changed, changedFlags, onAction as M, content, composer2, updatedFlags)
            }
            1 -> {
                val composer2 = composer as Composer
                (flags as Number).toInt()
                // Example: changed 6 gives 6 or 1 = 7 before X, and changed 7 stays 7, so the
                // value X receives always has bit 0 set.
                val updatedFlags = q0.d_2.X(changed or 1)
                val content = extra as y0.a_2
                val options = onAction as n0.q_2
                // The options cast from onAction go before content, and changedFlags is passed
                // after updatedFlags. This order differs from kind 0's call, so check each
                // target's parameter list when editing either branch.
                n0.f0_2.b(scope as C0.o_2, state as J0.T_2, callback as n0.p_2, options, content, composer2, updatedFlags, changedFlags)
            }
            // Kind 2 is the NonPayers layout and, unlike kinds 3 to 5, draws its close button
            // unconditionally. Worked skip test: flags 2 or 6 give (flags and 0xb) = 2, and xor 2
            // gives 0, so x() decides. Flags 3 give 1, so the body always runs. Bit 0x4 lies
            // outside the 0xb mask.
            2 -> {
                val composer2 = composer as Composer
                // Skip when the composer allows it and nothing changed.
                if ((((flags as Number).toInt() and 0xb) xor 2) == 0 && composer2.x()) {
                    composer2.L()
                } else {
                    // scope must be a C1.p_2 here. The constructor that lets the caller choose
                    // kinds 2 to 5 takes exactly that type.
                    val layoutScope = scope as C1.p_2
                    // d() is called on layoutScope before c() is read. The refs object is c().b,
                    // cast to the same C1.p_2 type.
                    layoutScope.d()
                    // Each Q call in this branch is matched by a later p(false), and this outer
                    // one is closed by the final p(false) of the branch. Keep every pair balanced
                    // when adding or removing elements.
                    composer2.Q(-2014175634)
                    val refs = layoutScope.c().b as C1.p_2
                    // Four b() calls in a row hand out values in a fixed order: content, close,
                    // start trial, no thanks. Reordering them changes which value each name
                    // receives and so which constraints each element is tied to.
                    val contentRef = refs.b()
                    val closeRef = refs.b()
                    val startTrialRef = refs.b()
                    val noThanksRef = refs.b()
                    val modifier = androidx.compose.ui.Modifier
                    val contentModifier = C1.p_2.a(modifier, contentRef, NonPayersConstraints.content)
                    // Moves the 0x70 bits of changed up three places into 0x380 and sets 0x40.
                    // Example: changed 0x25 gives 0x25 shl 3 = 0x128, masked to 0x100, then or
                    // 0x40 gives 0x140.
                    val contentFlags = ((changed shl 3) and 0x380) or 0x40
                    val action = onAction as Function1<*, *>
                    // callback must be a NonPayersUiState. Its state property is cast below and
                    // must be a NonPayersEnterPhoneState at this step, or the cast throws.
                    val uiState = callback as NonPayersUiState
                    NonPayersPaywallUi.PaywallContent(contentModifier, uiState, action, composer2, contentFlags)
                    composer2.Q(627774330)
                    val contentRefChanged = composer2.f(contentRef)
                    var startTrialConstraints = composer2.G()
                    val empty = q0.k_2.a
                    // The value read by G is kept unless f reports contentRef as changed or the
                    // value is the very object q0.k_2.a. Otherwise a new RefConstraints is built
                    // and stored with a0. Its second argument differs per block: kind 2 uses 4 and
                    // 5, kind 3 uses 6 and 7, kind 4 uses 8 and 9, kind 5 uses 10 and 11.
                    if (contentRefChanged || startTrialConstraints === empty) {
                        startTrialConstraints = RefConstraints(contentRef, 4)
                        composer2.a0(startTrialConstraints)
                    }
                    val startTrialBlock = startTrialConstraints as Function1<*, *>
                    // Closes the Q opened just before the constraint lookup, so that group covers
                    // only the cache check.
                    composer2.p(false)
                    val startTrialModifier = C1.p_2.a(modifier, startTrialRef, startTrialBlock)
                    val enterPhone = uiState.state as NonPayersEnterPhoneState
                    val paywall_action_start_trial = A5.b_2.v(2131886473, composer2)
                    composer2.Q(627785922)
                    // Worked values for the click test below: changedFlags 0x20 gives (0x20 and
                    // 0x30) = 32, so the click is rebuilt. 0x10 gives actionFlags 32, which is not
                    // above 32, so there is no rebuild. 0x30 gives actionFlags 0, again no
                    // rebuild. 0 gives actionFlags 48, so outerComposer.f(action) decides.
                    val actionFlags = (changedFlags and 0x70) xor 0x30
                    // The action is tested through extra, not composer2, so for kinds 2 to 5 the
                    // extra given to the constructor must be a Composer.
                    val outerComposer = extra as Composer
                    // Since && binds tighter than ||, f(action) is called only when actionFlags
                    // exceeds 32. The == 32 test alone can force a rebuild. The same expression is
                    // evaluated again for each of the three clicks.
                    val startTrialChanged = actionFlags > 32 && outerComposer.f(action) || (changedFlags and 0x30) == 32
                    var startTrialClick = composer2.G()
                    if (startTrialChanged || startTrialClick === empty) {
                        // PaywallClick numbers are distinct per button across all kinds: 0 for
                        // start trial, 1 for close and 2 for no thanks here. Kinds 3, 4 and 5 use
                        // 3 to 5, 6 to 8 and 9 to 11 in the same order.
                        startTrialClick = PaywallClick(0, action)
                        composer2.a0(startTrialClick)
                    }
                    val onStartTrial = startTrialClick as Function0<*>
                    composer2.p(false)
                    // Only this button follows enterPhone.isLoading; the no-thanks button always
                    // passes false. This button also passes null where the no-thanks button passes
                    // its icon id.
                    NonPayersPaywallUi.PaywallButton(startTrialModifier, paywall_action_start_trial, null, enterPhone.isLoading, onStartTrial, composer2, 0, 4)
                    composer2.Q(627787570)
                    // The close modifier starts from c0.b_2.i() instead of Modifier, unlike the
                    // other three elements, and uses the constraint set from NonPayersConstraints
                    // rather than a cached RefConstraints.
                    val closeModifier = C1.p_2.a(c0.b_2.i(), closeRef, NonPayersConstraints.closeButton)
                    composer2.Q(627796556)
                    val closeChanged = actionFlags > 32 && outerComposer.f(action) || (changedFlags and 0x30) == 32
                    var closeClick = composer2.G()
                    if (closeChanged || closeClick === empty) {
                        closeClick = PaywallClick(1, action)
                        composer2.a0(closeClick)
                    }
                    val onClose = closeClick as Function0<*>
                    composer2.p(false)
                    // The numeric arguments of this call are identical in kinds 2 to 5. Only the
                    // close handler, the modifier and the per-kind closeButtonContent change.
                    n0.f0_2.e(onClose, closeModifier, false, null, null, null, null, NonPayersComposables.closeButtonContent, composer2, 806879232, 444)
                    composer2.p(false)
                    // Only the no-thanks element passes its modifier through this b_2.i step
                    // before its reference is attached.
                    val noThanksBase = androidx.compose.foundation.layout.b_2.i(modifier, 48f, 0.0f, 2)
                    composer2.Q(627810003)
                    val contentRefChanged2 = composer2.f(contentRef)
                    var noThanksConstraints = composer2.G()
                    // As with the start-trial block, this block is rebuilt from contentRef, not
                    // from noThanksRef. A change to contentRef therefore refreshes both cached
                    // blocks.
                    if (contentRefChanged2 || noThanksConstraints === empty) {
                        noThanksConstraints = RefConstraints(contentRef, 5)
                        composer2.a0(noThanksConstraints)
                    }
                    val noThanksBlock = noThanksConstraints as Function1<*, *>
                    composer2.p(false)
                    val noThanksModifier = C1.p_2.a(noThanksBase, noThanksRef, noThanksBlock)
                    val paywall_action_no_thanks = A5.b_2.v(2131886967, composer2)
                    // The same text ids and icon id are passed in kinds 2 to 5, so all four
                    // layouts show the same button labels and no-thanks icon.
                    val noThanksIcon: Int? = 2131231579
                    composer2.Q(627817900)
                    val noThanksChanged = actionFlags > 32 && outerComposer.f(action) || (changedFlags and 0x30) == 32
                    var noThanksClick = composer2.G()
                    if (noThanksChanged || noThanksClick === empty) {
                        noThanksClick = PaywallClick(2, action)
                        composer2.a0(noThanksClick)
                    }
                    val onNoThanks = noThanksClick as Function0<*>
                    composer2.p(false)
                    NonPayersPaywallUi.PaywallButton(noThanksModifier, paywall_action_no_thanks, noThanksIcon, false, onNoThanks, composer2, 0, 8)
                    // Closes the outer group opened right after layoutScope.d(). It must stay the
                    // last composer call of the branch.
                    composer2.p(false)
                }
            }
            // Kind 3 follows kind 2 step for step with OtherPlans types, RefConstraints 6 and 7
            // and PaywallClick 3 to 5. The difference is that its close button is drawn only when
            // enterPhone.showCloseButton is true.
            3 -> {
                val composer2 = composer as Composer
                if ((((flags as Number).toInt() and 0xb) xor 2) == 0 && composer2.x()) {
                    composer2.L()
                } else {
                    val layoutScope = scope as C1.p_2
                    layoutScope.d()
                    composer2.Q(-1133026651)
                    val refs = layoutScope.c().b as C1.p_2
                    val contentRef = refs.b()
                    val closeRef = refs.b()
                    val startTrialRef = refs.b()
                    val noThanksRef = refs.b()
                    val modifier = androidx.compose.ui.Modifier
                    val contentModifier = C1.p_2.a(modifier, contentRef, OtherPlansConstraints.content)
                    val contentFlags = ((changed shl 3) and 0x380) or 0x40
                    val action = onAction as Function1<*, *>
                    val uiState = callback as OtherPlansUiState
                    OtherPlansPaywallUi.PaywallContent(contentModifier, uiState, action, composer2, contentFlags)
                    composer2.Q(933293173)
                    val contentRefChanged = composer2.f(contentRef)
                    var startTrialConstraints = composer2.G()
                    val empty = q0.k_2.a
                    if (contentRefChanged || startTrialConstraints === empty) {
                        startTrialConstraints = RefConstraints(contentRef, 6)
                        composer2.a0(startTrialConstraints)
                    }
                    val startTrialBlock = startTrialConstraints as Function1<*, *>
                    composer2.p(false)
                    val startTrialModifier = C1.p_2.a(modifier, startTrialRef, startTrialBlock)
                    val enterPhone = uiState.state as OtherPlansEnterPhoneState
                    val paywall_action_start_trial = A5.b_2.v(2131886473, composer2)
                    composer2.Q(933304567)
                    val actionFlags = (changedFlags and 0x70) xor 0x30
                    val outerComposer = extra as Composer
                    val startTrialChanged = actionFlags > 32 && outerComposer.f(action) || (changedFlags and 0x30) == 32
                    var startTrialClick = composer2.G()
                    if (startTrialChanged || startTrialClick === empty) {
                        startTrialClick = PaywallClick(3, action)
                        composer2.a0(startTrialClick)
                    }
                    val onStartTrial = startTrialClick as Function0<*>
                    composer2.p(false)
                    OtherPlansPaywallUi.PaywallButton(startTrialModifier, paywall_action_start_trial, null, enterPhone.isLoading, onStartTrial, composer2, 0, 4)
                    composer2.Q(933306029)
                    // When showCloseButton is false, the whole close block is skipped, including
                    // its inner Q and p(false) pair and its G and a0 use. The Q opened just above
                    // is still closed by the p(false) after the if, so the groups stay balanced
                    // either way.
                    if (enterPhone.showCloseButton) {
                        val closeModifier = C1.p_2.a(c0.b_2.i(), closeRef, OtherPlansConstraints.closeButton)
                        composer2.Q(933315015)
                        val closeChanged = actionFlags > 32 && outerComposer.f(action) || (changedFlags and 0x30) == 32
                        var closeClick = composer2.G()
                        if (closeChanged || closeClick === empty) {
                            closeClick = PaywallClick(4, action)
                            composer2.a0(closeClick)
                        }
                        val onClose = closeClick as Function0<*>
                        composer2.p(false)
                        n0.f0_2.e(onClose, closeModifier, false, null, null, null, null, OtherPlansComposables.closeButtonContent, composer2, 806879232, 444)
                    }
                    composer2.p(false)
                    val noThanksBase = androidx.compose.foundation.layout.b_2.i(modifier, 48f, 0.0f, 2)
                    composer2.Q(933328462)
                    val contentRefChanged2 = composer2.f(contentRef)
                    var noThanksConstraints = composer2.G()
                    if (contentRefChanged2 || noThanksConstraints === empty) {
                        noThanksConstraints = RefConstraints(contentRef, 7)
                        composer2.a0(noThanksConstraints)
                    }
                    val noThanksBlock = noThanksConstraints as Function1<*, *>
                    composer2.p(false)
                    val noThanksModifier = C1.p_2.a(noThanksBase, noThanksRef, noThanksBlock)
                    val paywall_action_no_thanks = A5.b_2.v(2131886967, composer2)
                    val noThanksIcon: Int? = 2131231579
                    composer2.Q(933336353)
                    val noThanksChanged = actionFlags > 32 && outerComposer.f(action) || (changedFlags and 0x30) == 32
                    var noThanksClick = composer2.G()
                    if (noThanksChanged || noThanksClick === empty) {
                        noThanksClick = PaywallClick(5, action)
                        composer2.a0(noThanksClick)
                    }
                    val onNoThanks = noThanksClick as Function0<*>
                    composer2.p(false)
                    OtherPlansPaywallUi.PaywallButton(noThanksModifier, paywall_action_no_thanks, noThanksIcon, false, onNoThanks, composer2, 0, 8)
                    composer2.p(false)
                }
            }
            // Kind 4 is the WithoutLinks version of kind 3, with RefConstraints 8 and 9 and
            // PaywallClick 6 to 8. callback must be a WithoutLinksUiState whose state is a
            // WithoutLinksEnterPhoneState.
            4 -> {
                val composer2 = composer as Composer
                if ((((flags as Number).toInt() and 0xb) xor 2) == 0 && composer2.x()) {
                    composer2.L()
                } else {
                    val layoutScope = scope as C1.p_2
                    layoutScope.d()
                    composer2.Q(-945038727)
                    val refs = layoutScope.c().b as C1.p_2
                    val contentRef = refs.b()
                    val closeRef = refs.b()
                    val startTrialRef = refs.b()
                    val noThanksRef = refs.b()
                    val modifier = androidx.compose.ui.Modifier
                    val contentModifier = C1.p_2.a(modifier, contentRef, WithoutLinksConstraints.content)
                    val contentFlags = ((changed shl 3) and 0x380) or 0x40
                    val action = onAction as Function1<*, *>
                    val uiState = callback as WithoutLinksUiState
                    WithoutLinksPaywallUi.PaywallContent(contentModifier, uiState, action, composer2, contentFlags)
                    composer2.Q(-1831589343)
                    val contentRefChanged = composer2.f(contentRef)
                    var startTrialConstraints = composer2.G()
                    val empty = q0.k_2.a
                    if (contentRefChanged || startTrialConstraints === empty) {
                        startTrialConstraints = RefConstraints(contentRef, 8)
                        composer2.a0(startTrialConstraints)
                    }
                    val startTrialBlock = startTrialConstraints as Function1<*, *>
                    composer2.p(false)
                    val startTrialModifier = C1.p_2.a(modifier, startTrialRef, startTrialBlock)
                    val enterPhone = uiState.state as WithoutLinksEnterPhoneState
                    val paywall_action_start_trial = A5.b_2.v(2131886473, composer2)
                    composer2.Q(-1831577949)
                    val actionFlags = (changedFlags and 0x70) xor 0x30
                    val outerComposer = extra as Composer
                    val startTrialChanged = actionFlags > 32 && outerComposer.f(action) || (changedFlags and 0x30) == 32
                    var startTrialClick = composer2.G()
                    if (startTrialChanged || startTrialClick === empty) {
                        startTrialClick = PaywallClick(6, action)
                        composer2.a0(startTrialClick)
                    }
                    val onStartTrial = startTrialClick as Function0<*>
                    composer2.p(false)
                    WithoutLinksPaywallUi.PaywallButton(startTrialModifier, paywall_action_start_trial, null, enterPhone.isLoading, onStartTrial, composer2, 0, 4)
                    composer2.Q(-1831576487)
                    // The close button is conditional as in kind 3. closeRef is still taken from
                    // refs when the button is hidden, so the other references keep the same
                    // values.
                    if (enterPhone.showCloseButton) {
                        val closeModifier = C1.p_2.a(c0.b_2.i(), closeRef, WithoutLinksConstraints.closeButton)
                        composer2.Q(-1831567501)
                        val closeChanged = actionFlags > 32 && outerComposer.f(action) || (changedFlags and 0x30) == 32
                        var closeClick = composer2.G()
                        if (closeChanged || closeClick === empty) {
                            closeClick = PaywallClick(7, action)
                            composer2.a0(closeClick)
                        }
                        val onClose = closeClick as Function0<*>
                        composer2.p(false)
                        n0.f0_2.e(onClose, closeModifier, false, null, null, null, null, WithoutLinksComposables.closeButtonContent, composer2, 806879232, 444)
                    }
                    composer2.p(false)
                    val noThanksBase = androidx.compose.foundation.layout.b_2.i(modifier, 48f, 0.0f, 2)
                    composer2.Q(-1831554054)
                    val contentRefChanged2 = composer2.f(contentRef)
                    var noThanksConstraints = composer2.G()
                    if (contentRefChanged2 || noThanksConstraints === empty) {
                        noThanksConstraints = RefConstraints(contentRef, 9)
                        composer2.a0(noThanksConstraints)
                    }
                    val noThanksBlock = noThanksConstraints as Function1<*, *>
                    composer2.p(false)
                    val noThanksModifier = C1.p_2.a(noThanksBase, noThanksRef, noThanksBlock)
                    val paywall_action_no_thanks = A5.b_2.v(2131886967, composer2)
                    val noThanksIcon: Int? = 2131231579
                    composer2.Q(-1831546163)
                    val noThanksChanged = actionFlags > 32 && outerComposer.f(action) || (changedFlags and 0x30) == 32
                    var noThanksClick = composer2.G()
                    if (noThanksChanged || noThanksClick === empty) {
                        noThanksClick = PaywallClick(8, action)
                        composer2.a0(noThanksClick)
                    }
                    val onNoThanks = noThanksClick as Function0<*>
                    composer2.p(false)
                    WithoutLinksPaywallUi.PaywallButton(noThanksModifier, paywall_action_no_thanks, noThanksIcon, false, onNoThanks, composer2, 0, 8)
                    composer2.p(false)
                }
            }
            // Kind 5 is the TwoPlans version of kind 3, with RefConstraints 10 and 11 and
            // PaywallClick 9 to 11. Its content and both buttons are drawn through AppUtils
            // instead of a per-kind paywall UI object.
            5 -> {
                val composer2 = composer as Composer
                if ((((flags as Number).toInt() and 0xb) xor 2) == 0 && composer2.x()) {
                    composer2.L()
                } else {
                    val layoutScope = scope as C1.p_2
                    layoutScope.d()
                    composer2.Q(2131222776)
                    val refs = layoutScope.c().b as C1.p_2
                    val contentRef = refs.b()
                    val closeRef = refs.b()
                    val startTrialRef = refs.b()
                    val noThanksRef = refs.b()
                    val modifier = androidx.compose.ui.Modifier
                    val contentModifier = C1.p_2.a(modifier, contentRef, TwoPlansConstraints.content)
                    val contentFlags = ((changed shl 3) and 0x380) or 0x40
                    val action = onAction as Function1<*, *>
                    val uiState = callback as TwoPlansUiState
                    AppUtils.PaywallContent(contentModifier, uiState, action, composer2, contentFlags)
                    composer2.Q(1454233520)
                    val contentRefChanged = composer2.f(contentRef)
                    var startTrialConstraints = composer2.G()
                    val empty = q0.k_2.a
                    if (contentRefChanged || startTrialConstraints === empty) {
                        startTrialConstraints = RefConstraints(contentRef, 10)
                        composer2.a0(startTrialConstraints)
                    }
                    val startTrialBlock = startTrialConstraints as Function1<*, *>
                    composer2.p(false)
                    val startTrialModifier = C1.p_2.a(modifier, startTrialRef, startTrialBlock)
                    // The cast target is the TwoPlansEnterPhoneState imported from app.paywall3,
                    // not from the twoplans package, and uiState.state must be that exact type.
                    val enterPhone = uiState.state as TwoPlansEnterPhoneState
                    val paywall_action_start_trial = A5.b_2.v(2131886473, composer2)
                    composer2.Q(1454245112)
                    val actionFlags = (changedFlags and 0x70) xor 0x30
                    val outerComposer = extra as Composer
                    val startTrialChanged = actionFlags > 32 && outerComposer.f(action) || (changedFlags and 0x30) == 32
                    var startTrialClick = composer2.G()
                    if (startTrialChanged || startTrialClick === empty) {
                        startTrialClick = PaywallClick(9, action)
                        composer2.a0(startTrialClick)
                    }
                    val onStartTrial = startTrialClick as Function0<*>
                    composer2.p(false)
                    AppUtils.PaywallButton(startTrialModifier, paywall_action_start_trial, null, enterPhone.isLoading, onStartTrial, composer2, 0, 4)
                    composer2.Q(1454246760)
                    if (enterPhone.showCloseButton) {
                        val closeModifier = C1.p_2.a(c0.b_2.i(), closeRef, TwoPlansConstraints.closeButton)
                        composer2.Q(1454255746)
                        val closeChanged = actionFlags > 32 && outerComposer.f(action) || (changedFlags and 0x30) == 32
                        var closeClick = composer2.G()
                        if (closeChanged || closeClick === empty) {
                            closeClick = PaywallClick(10, action)
                            composer2.a0(closeClick)
                        }
                        val onClose = closeClick as Function0<*>
                        composer2.p(false)
                        n0.f0_2.e(onClose, closeModifier, false, null, null, null, null, TwoPlansComposables.closeButtonContent, composer2, 806879232, 444)
                    }
                    composer2.p(false)
                    val noThanksBase = androidx.compose.foundation.layout.b_2.i(modifier, 48f, 0.0f, 2)
                    composer2.Q(1454269193)
                    val contentRefChanged2 = composer2.f(contentRef)
                    var noThanksConstraints = composer2.G()
                    if (contentRefChanged2 || noThanksConstraints === empty) {
                        noThanksConstraints = RefConstraints(contentRef, 11)
                        composer2.a0(noThanksConstraints)
                    }
                    val noThanksBlock = noThanksConstraints as Function1<*, *>
                    composer2.p(false)
                    val noThanksModifier = C1.p_2.a(noThanksBase, noThanksRef, noThanksBlock)
                    val paywall_action_no_thanks = A5.b_2.v(2131886967, composer2)
                    val noThanksIcon: Int? = 2131231579
                    composer2.Q(1454277090)
                    val noThanksChanged = actionFlags > 32 && outerComposer.f(action) || (changedFlags and 0x30) == 32
                    var noThanksClick = composer2.G()
                    if (noThanksChanged || noThanksClick === empty) {
                        noThanksClick = PaywallClick(11, action)
                        composer2.a0(noThanksClick)
                    }
                    val onNoThanks = noThanksClick as Function0<*>
                    composer2.p(false)
                    AppUtils.PaywallButton(noThanksModifier, paywall_action_no_thanks, noThanksIcon, false, onNoThanks, composer2, 0, 8)
                    composer2.p(false)
                }
            }
            else -> {
                // The ViewResetCallback constructor sets kind 6, which lands here. No skip test is
                // made: the call below always runs.
                val composer2 = composer as Composer
                (flags as Number).toInt()
                // Derived the same way as in kind 1: changed 4 becomes 5 and changed 5 stays 5.
                // changedFlags is forwarded untouched as the last argument.
                val updatedFlags = q0.d_2.X(changed or 1)
                val onRelease = onAction as Function1<*, *>
                val update = extra as Function1<*, *>
                val onReset = callback as ViewResetCallback
                // Arguments go out in the order state, scope, onReset, onRelease, update. Field
                // names do not match these roles: onRelease comes from onAction and update from
                // extra.
                androidx.compose.ui.viewinterop.a_2.a(
                    state as Function1<*, *>,
                    scope as C0.o_2,
                    onReset,
                    onRelease,
                    update,
                    composer2,
                    updatedFlags,
                    changedFlags,
                )
            }
        }
        // Whichever branch ran, the lambda yields Unit, so its result carries no data.
        return Unit
    }
}
