// Parked (not compiled; its include file leaves it out): first-commit lines moved here verbatim
// from the file named below. submitPhone's body builds the paywall state of another version
// (PaywallState with phoneNumber/subtitle/selectedPlan/basic/pro), which the tree lacks: the
// tree's PaywallState (status, reveal flags, title, base and pro plans) is built by its reveal
// sequence (LoadPaywallPlans.kt), which submitPhone runs in its place.
// lines 275-283 of paywall/OtherPlansViewModel.kt
        val otherPlans = remoteConfig.universalPaywall.otherPlans
        val paywallState = PaywallState(
            phoneNumber = phone,
            subtitle = getSubtitle(PlanType.Pro),
            selectedPlan = PlanType.Pro,
            basic = buildPlans(otherPlans?.base),
            pro = buildPlans(otherPlans?.pro)
        )
        _uiState.update { it.copy(state = paywallState) }
