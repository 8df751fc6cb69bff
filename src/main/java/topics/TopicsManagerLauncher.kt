package topics

import android.content.Context
import android.adservices.topics.TopicsManager

/** Looks up the Topics API service of an extension-services device (kind: the extension level). */
class TopicsManagerLauncher(val context: Context, val kind: Int) : (Context) -> Any? {
    override fun invoke(context: Context): Any? = TopicsManager.get(context)
}
