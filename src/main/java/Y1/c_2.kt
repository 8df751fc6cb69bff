package Y1

/** The WebView provider's list of supported features, as the support-library boundary reports it. */
interface c_2 {
    fun d(): Array<String>
}
