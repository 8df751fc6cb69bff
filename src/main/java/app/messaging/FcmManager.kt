package app.messaging

import app.account2.AccountManager2
import app.logging.Logger2
import app.di.SettingsSync
import app.circles.UserInteractor
import app.support.CommonUtils

import com.google.android.gms.tasks.Task
import io.reactivex.Completable
import io.reactivex.Scheduler

import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashSet

import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.api.Familonet
import net.zalmevex.android.persistance.PreferencesNew
import net.zalmevex.backend.api.dto.SettingsModel

/**
 * Registers the push token with the backend. Only the app's own members are here: the
 * FirebaseMessaging, FirebaseAuth and appcompat internals that R8 had merged into this class are
 * served by those libraries, and nothing in the app calls them.
 */
class FcmManager {

    lateinit var fixedIds: Any
    lateinit var listeners: Any
    lateinit var store: Any
    lateinit var rwLock: Any
    lateinit var pending: Any
    lateinit var stateLock: Any

    /**
     * Returns a copy made under stateLock. Callers can iterate it while other threads modify the
     * set.
     */
    fun getListenerSnapshot(): ArrayList<Any?> {
        synchronized(stateLock) {
            return ArrayList<Any?>(listeners as LinkedHashSet<*>)
        }
    }

    fun getPendingSnapshot(): ArrayList<Any?> {
        synchronized(stateLock) {
            return ArrayList<Any?>(rwLock as LinkedHashSet<*>)
        }
    }

    fun getStoreSnapshot(): ArrayList<Any?> {
        synchronized(stateLock) {
            return ArrayList<Any?>(store as LinkedHashSet<*>)
        }
    }

    /**
     * synchronized is reentrant, so both copies are taken under one hold of stateLock and reflect
     * the same moment.
     */
    fun snapshotAll(): ArrayList<Any?> {
        synchronized(stateLock) {
            val list = ArrayList<Any?>()
            list.addAll(getListenerSnapshot())
            list.addAll(getStoreSnapshot())
            return list
        }
    }

    fun registerToken(token: String): Completable {
        (store as PreferencesNew).setHasPushNotificationAlert(false)
        val cAuthUserNew = (listeners as Familonet).optUserId()
        val complete = Completable.complete()
        if (cAuthUserNew != null) {
            // The fallback order is pending changed settings, then stored settings, then a default
            // model. settingsModel is never null.
            val settingsModel = (fixedIds as SettingsSync).getChangedSettings()
                ?: (CommonUtils.getFamilonetDependencies(rwLock as FamilonetApplication).userInteractor() as UserInteractor).loadSettings()
                ?: SettingsModel()

            // The update is sent only when the token differs, so repeated token callbacks do not
            // cause repeated server writes.
            if (settingsModel.gcm != token) {
                Logger2.tag("FcmRegistration")
                    .info("Registering new token " + token)
                val settingsModelUpdate = settingsModel.copy(gcm = token)
                return (this.stateLock as AccountManager2).updateSettings(
                    cAuthUserNew,
                    settingsModelUpdate
                )
                    .subscribeOn(pending as Scheduler)
            }
            Logger2.tag("FcmRegistration")
                .info("Not registering since it did not change " + token)
            // Both skip paths return the same object as the not-logged-in path.
            return complete
        }
        Logger2.tag("FcmRegistration")
            .info("Not registering since we're not logged in new token " + token)
        return complete
    }

    /**
     * Returns null when nothing is cached for the key.
     */
    fun getCachedTask(key: String?): Task<*>? {
        synchronized(this.stateLock) {
            return (this.fixedIds as HashMap<String?, Task<*>?>).get(key)
        }
    }

    companion object {
        @JvmStatic
        fun containsId(i: Int, ints: IntArray): Boolean {
            for (i2 in ints) {
                if (i2 == i) {
                    return true
                }
            }
            return false
        }

    }


}
