package app.about.ui

import net.zalmevex.android.R

/** The legal and help pages that WebActivity shows: their title and address. */
enum class DataPolicyType(val title: Int, val url: String) {
    Privacy(R.string.btn_privacy_policy, "https://www.example.com/privacy"),
    Terms(R.string.btn_terms_and_conditions, "https://www.example.com/terms"),
    Licenses(R.string.btn_licences, "https://www.example.com/licenses"),
    FAQ(R.string.actionbar_title_submenu_faq, "https://www.example.com/faq"),
    SERVICE_IMPROVEMENT(R.string.privacy_policy, "https://www.example.com/service-improvement"),
}
