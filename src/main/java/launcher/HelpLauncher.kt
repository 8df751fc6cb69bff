package launcher

import android.content.Context
import android.content.Intent
import app.about.ui.DataPolicyType
import net.zalmevex.android.feature.about.WebActivity

/** Opens one of the help and legal pages in WebActivity. */
object HelpLauncher {

    @JvmStatic
    fun startWebActivity(context: Context, type: DataPolicyType) {
        context.startActivity(Intent(context, WebActivity::class.java).putExtra("link_key", type))
    }
}
