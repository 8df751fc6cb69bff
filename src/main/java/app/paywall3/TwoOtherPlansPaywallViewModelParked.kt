// Parked (not compiled; its include file leaves it out): first-commit lines moved here verbatim
// from the file named below. submitPhone's body builds the paywall state of another version
// (PaywallState with subtitle/selectedTab/basicPlans/proPlans/welcomePlans/phoneNumber on a
// PaywallStateData page), which the tree lacks: the tree's paywall state (Paywall, a UiState step)
// is built by its reveal sequence (PaywallRevealSequence.kt), which submitPhone runs in its place.
// lines 281-290 of app/paywall3/TwoOtherPlansPaywallViewModel.kt
        val config = getOtherPlansTwo()
        val paywall = PaywallState(
            subtitle = getSubtitle(PlanTab.Welcome),
            selectedTab = PlanTab.Welcome,
            basicPlans = buildPlans(config?.base),
            proPlans = buildPlans(config?.pro),
            welcomePlans = buildPlans(config?.welcome),
            phoneNumber = phone
        )
        _uiState.update { it.copy(currentPage = paywall) }
