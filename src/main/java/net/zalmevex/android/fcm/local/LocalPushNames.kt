package net.zalmevex.android.fcm.local

import android.content.Context
import checks.ContextChecks
import permissions.PermissionUtils

/** Whether the local pushes may be posted (the permission from Android 13 on, notifications on). */
internal fun PermissionUtils.canPostNotifications(context: Context): Boolean = ContextChecks.canNotify(context)
