package app.wrapper

import net.zalmevex.android.persistance.RemoteConfig
import net.zalmevex.android.persistance.firebasedata.InAppUpsellOnboardingConfig
import net.zalmevex.android.persistance.firebasedata.NonPayersPaywallRemoteConfig
import net.zalmevex.android.persistance.firebasedata.UniversalPaywallConfig
import net.zalmevex.android.persistance.firebasedata.UniversalPaywallConfig.OtherPlans
import net.zalmevex.android.persistance.firebasedata.UniversalPaywallConfig.OtherPlansTwo

// The remote paywall configs' properties under the getter names TaggedWrapper kind 13 (the billing
// setup's product queries) reads them by.

fun RemoteConfig.getUniversalPaywall() = universalPaywall

fun InAppUpsellOnboardingConfig.getProducts() = products

fun NonPayersPaywallRemoteConfig.getSubscriptionId() = subscriptionId

fun UniversalPaywallConfig.getOtherPlans() = otherPlans

fun UniversalPaywallConfig.getOtherPlansPaywallWithoutLinks() = otherPlansPaywallWithoutLinks

fun UniversalPaywallConfig.getTwoPlansWithIntroAndOtherPlans() = twoPlansWithIntroAndOtherPlans

fun UniversalPaywallConfig.getNonPayersOtherPlansPaywall() = nonPayersOtherPlansPaywall

fun OtherPlans.getPro() = pro

fun OtherPlans.getBase() = base

fun OtherPlans.Plan.getProducts() = products

fun OtherPlans.Product.getProductId() = productId

fun OtherPlansTwo.getPro() = pro

fun OtherPlansTwo.getBase() = base

fun OtherPlansTwo.getWelcome() = welcome

/** The welcome plan is optional: its caller reads it after checking its product list. */
fun OtherPlansTwo.Plan?.getProducts() = this!!.products

fun OtherPlansTwo.Product.getProductId() = productId
