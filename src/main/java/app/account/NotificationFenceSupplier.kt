package app.account

import net.zalmevex.android.service.NotificationFenceWorker

// kind 0 yields the stored fence index; any other kind yields the remotely configured fence.
class NotificationFenceSupplier(val worker: NotificationFenceWorker, val kind: Int) :
  Function0<Any?> {
  override fun invoke(): Any? {
    when (this.kind) {
      0 -> {
        // The result type is Any?, so callers must know which value each kind yields.
        return worker.preferences.notificationFenceIndex
      }
      else -> {
        return worker.remoteConfig.notificationFence
      }
    }
  }
}
