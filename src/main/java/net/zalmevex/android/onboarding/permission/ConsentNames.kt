package net.zalmevex.android.onboarding.permission

import app.activities.listeners.BaseActivity
import app.ads.ConsentManager

/** The consent request the onboarding host makes as it opens (ConsentManager.gatherConsent). */
fun ConsentManager.requestConsent(activity: BaseActivity) = gatherConsent(activity)
