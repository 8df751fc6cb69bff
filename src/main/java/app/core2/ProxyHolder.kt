/*
 * Holds one untyped target whose meaning depends on the constructor used: a list being built, a
 * Context for package queries, a group picker activity for action results, a WorkDatabase, or a
 * stored value. Each method casts target to the type it needs. It must only be called on a holder
 * built with a matching target, or a ClassCastException follows. add and addSpread append to the
 * list made by the capacity constructor.
 */
package app.core2

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import androidx.work.impl.WorkDatabase
import java.util.Collections
import net.zalmevex.android.activities.GroupPickerActivity

/**
 * Holds a single target object and lets several unrelated callbacks act on it.
 */
class ProxyHolder : app.actions.ActionHandler {

    @JvmField
    var target: Any? = null

    /** The target under the name the scan callback reads (CallbackLambda's last branch). */
    val callback: Any?
        get() = target

    constructor()

    constructor(target: Any?) {
        this.target = target
    }

    constructor(capacity: Int) {
        // Only this constructor creates the list that add and addSpread cast target to.
        target = ArrayList<Any?>(capacity)
    }

    constructor(workDatabase: WorkDatabase) {
        target = workDatabase
    }

    constructor(produceNewData: (Any?) -> Any?) {
        target = produceNewData
    }

    fun add(element: Any?) {
        (target as ArrayList<Any?>).add(element)
    }

    /**
     * Appends every element of an array, collection, iterable or iterator in order. A null
     * container or an empty array adds nothing.
     */
    fun addSpread(container: Any?) {
        if (container != null) {
            val list = target as ArrayList<Any?>
            if (container is Array<*>) {
                if (container.size > 0) {
                    // Reserves room once before the bulk add. For example, 3 stored items plus a
                    // 5-element array reserves 8.
                    list.ensureCapacity(list.size + container.size)
                    Collections.addAll(list, *container)
                    return
                }
            } else {
                if (container is Collection<*>) {
                    list.addAll(container)
                    return
                }
                if (container is Iterable<*>) {
                    for (element in container) {
                        list.add(element)
                    }
                } else {
                    // Any other type, such as a String, is rejected here.
                    if (container !is Iterator<*>) {
                        throw UnsupportedOperationException("Don't know how to spread " + container.javaClass)
                    }
                    // Drains the iterator, so it is exhausted after this call.
                    while (container.hasNext()) {
                        list.add(container.next())
                    }
                }
            }
        }
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getAppInfo(flags: Int, packageName: String): ApplicationInfo {
        return (target as Context).packageManager.getApplicationInfo(packageName, flags)
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getAppLabel(packageName: String): CharSequence {
        val a = target
        val ctx = a as Context
        val info = ctx.packageManager.getApplicationInfo(packageName, 0)
        return ctx.packageManager.getApplicationLabel(info)
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getPackageInfo2(flags: Int, packageName: String): PackageInfo {
        return (target as Context).packageManager.getPackageInfo(packageName, flags)
    }

    /**
     * Ignores a null group id. Otherwise it refreshes the group list first, then opens the given
     * group with false as the second argument.
     */
    override fun onSuccess(groupId: String?) {
        if (groupId != null) {
            val a = target as GroupPickerActivity
            a.updateGroupListUi()
            a.openGroup(groupId, false)
        }
    }
}
