// Parked (not compiled; its include file leaves it out): first-commit lines moved here verbatim
// from the file named below. Kinds 17, 23, 24 and 25's callback, and the get()/create() roles
// (with the supertypes and imports only they use), wait for classes not in the tree yet; they go
// back in place once those classes exist. The builder choice of commitContent and the emitter's
// signalling in subscribe are library internals R8 inlined (androidx's ContentInfoCompat builders,
// RxJava's Maybe emitter); the host calls the libraries' own ContentInfoCompat.Builder and
// MaybeEmitter.onComplete/onSuccess in their place.
// lines 18-23 of app/adapter2/CallbackAdapter.kt
import com.google.firebase.storage.StorageRegistrar
import camera.capture.ExecutorProvider
import componentfactory.ExecutorSupplier
import contentbuilders.AnalyticsTracker
import contentinfo.ContentBuilder
import contentinfo.LegacyContentBuilder
// lines 27-29 of app/adapter2/CallbackAdapter.kt
import disposables.Releasable
import disposal.Closer
import emitters.SingleResultEmitter
// lines 35-36 of app/adapter2/CallbackAdapter.kt
import groupcallbacks.PendingCall
import groupcallbacks.RequestErrorCallback
// lines 47-48 of app/adapter2/CallbackAdapter.kt
import repositories.ImageRepository
import app.account2.StoreDependencies
// lines 54-56 of app/adapter2/CallbackAdapter.kt
import suppliers.SuppliedValue
import suppliers.ValueSupplier
import supplierstore.SupplierHolder
// lines 63-63 of app/adapter2/CallbackAdapter.kt
class CallbackAdapter(@JvmField val target: Any?, @JvmField val kind: Int) : ErrorHandler, ErrorConsumer, ContentFragment, ValueSupplier, Continuation<Bundle, String>, ExecutorSupplier, Consumer2, ResultCallback, OnPaidEventListener {
// lines 73-75 of app/adapter2/CallbackAdapter.kt
    override fun get(): SuppliedValue = (target as SupplierHolder).factory.create()

    override fun create(container: ExecutorProvider): Any? = StorageRegistrar.a(target as StorageRegistrar, container)
// lines 117-117 of app/adapter2/CallbackAdapter.kt
        17 -> (target as ImageRepository).store(arg0 as ImageModel)
// lines 148-154 of app/adapter2/CallbackAdapter.kt
        // API 31+ uses one builder and older releases the other. Both are given the same clip and
        // type 2.
        val b: ContentBuilder = if (Build.VERSION.SDK_INT >= 31) {
            AnalyticsTracker(clip, 2)
        } else {
            LegacyContentBuilder().apply { mimeSource = clip; type = 2 }
        }
// lines 208-217 of app/adapter2/CallbackAdapter.kt
            if (arg0.get() !== Closer.DISPOSED) {
                val old = arg0.getAndSet(Closer.DISPOSED) as Releasable?
                if (old !== Closer.DISPOSED) {
                    try {
                        arg0.downstream.onComplete()
                    } finally {
                        old?.release()
                    }
                }
            }
// lines 222-231 of app/adapter2/CallbackAdapter.kt
        if (arg0.get() !== Closer.DISPOSED) {
            val old = arg0.getAndSet(Closer.DISPOSED) as Releasable?
            if (old !== Closer.DISPOSED) {
                try {
                    arg0.downstream.onSuccess(cons)
                } finally {
                    old?.release()
                }
            }
        }
// lines 241-241 of app/adapter2/CallbackAdapter.kt
                if (kind == 18) (target as CheckInResultCallback).onError(e) else (target as RequestErrorCallback).onError(e)
// lines 244-245 of app/adapter2/CallbackAdapter.kt
            23 -> (target as StoreDependencies).listener.notifyChanged()
            24 -> (target as PendingCall).call()
