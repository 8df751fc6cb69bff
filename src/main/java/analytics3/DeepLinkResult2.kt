package analytics3

/** What the attribution SDK hands the launcher as the app's start action. */
sealed interface DeepLinkResult2

/** No start action: the launcher goes on with the main flow. */
object EmptyResult : DeepLinkResult2 {
    @JvmField
    val EMPTY: EmptyResult = this
}

/** A link from the web app: the web user signs in with its token. */
data class WebToAppLink(val token: String) : DeepLinkResult2
