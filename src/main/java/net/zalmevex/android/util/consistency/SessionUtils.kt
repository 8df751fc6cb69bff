package net.zalmevex.android.util.consistency

import android.content.Context
import app.account2.ConsistencyRepository
import net.zalmevex.android.FamilonetApplication

/** The signed-in session's consistency source (the graph's consistency repository). */
object SessionUtils {
    @JvmStatic
    fun getSession(context: Context): ConsistencyRepository = FamilonetApplication.fromContext(context).appComponent.getUserRepository()
}
