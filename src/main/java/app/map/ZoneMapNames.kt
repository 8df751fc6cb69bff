package app.map

import android.content.Context
import net.zalmevex.android.FamilonetApplication

/** FamilonetApplication.fromContext for a fragment's activity, which Kotlin sees as nullable (the place map reads it once attached). */
internal fun FamilonetApplication.Companion.fromContext(context: Context?): FamilonetApplication =
    FamilonetApplication.fromContext(context!!)
