// Parked (not compiled; its include file leaves it out): the first-commit lines of the kinds
// that wait for classes not in the tree yet, moved here verbatim from the file named below.
// They go back in place once those classes exist.
// lines 8-8 of app/zalmevex/map/MappingFunction.kt
import entries.CacheEntry
// lines 10-10 of app/zalmevex/map/MappingFunction.kt
import support.Converters
// lines 31-31 of app/zalmevex/map/MappingFunction.kt
        5 -> X8.h_2(p1 as CameraPosition)
// lines 33-45 of app/zalmevex/map/MappingFunction.kt
        7 -> {
            val view = p1 as MapView
            val tagData = view.tag as X8.V_2
            view.context.unregisterComponentCallbacks(tagData.a)
            val observer = tagData.b
            // Only an observer that has moved past INITIALIZED is moved to DESTROYED.
            if ((observer.c as Lifecycle.State).compareTo(Lifecycle.State.INITIALIZED) > 0) {
                observer.b(Lifecycle.State.DESTROYED)
            }
            // The tag is cleared after the teardown so the view no longer holds the callbacks.
            view.tag = null
            Unit
        }
// lines 59-59 of app/zalmevex/map/MappingFunction.kt
        16 -> Converters.convert((p1 as CacheEntry).key)
// lines 60-67 of app/zalmevex/map/MappingFunction.kt
        17 -> {
            val builder = p1 as bc.d_2
            builder.e = true
            builder.c = true
            builder.d = true
            builder.a = false
            Unit
        }
// lines 87-87 of app/zalmevex/map/MappingFunction.kt
        26 -> androidx.compose.animation.ContentTransform(V.F_2.a(null, 3), V.F_2.b(null, 3))
// lines 90-90 of app/zalmevex/map/MappingFunction.kt
        28 -> androidx.compose.animation.ContentTransform(V.F_2.a(null, 3), V.F_2.b(null, 3))
