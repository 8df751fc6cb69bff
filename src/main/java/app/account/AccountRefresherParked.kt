// Parked (not compiled; its include file leaves it out): first-commit lines moved here verbatim
// from the file named below. The refresh's background prefetch of the user's circles and the
// graph lookups only it and the graph's deferred helpers use: they name a prefetch repository and
// its step (app.account2.PrefetchRepository, PrefetchFunction), app.rx.RxCallbacks, the graph's
// prefetchRepositoryProvider, deferredServiceProvider, deferredHelperProvider and
// preferencesWrapperProvider, and RxJava's range/concatMap under R8's names, none of which the tree
// holds. The refresh runs without the prefetch (nothing waited for it); the lines go back in place
// once those classes exist.
// lines 11-12 of app/account/AccountRefresher.kt
import app.account2.PrefetchFunction
import app.account2.PrefetchRepository
// lines 31-31 of app/account/AccountRefresher.kt
import app.rx.RxCallbacks
// lines 36-36 of app/account/AccountRefresher.kt
import app.util.CollectionUtils
// lines 80-81 of app/account/AccountRefresher.kt
    @JvmField
    val prefetchProvider: dagger.Lazy<PrefetchRepository>
// lines 103-104 of app/account/AccountRefresher.kt
        na.b_2.a(appComponent.deferredServiceProvider)
        na.b_2.a(appComponent.deferredHelperProvider)
// lines 106-106 of app/account/AccountRefresher.kt
        prefetchProvider = na.b_2.a(appComponent.prefetchRepositoryProvider)
// lines 114-114 of app/account/AccountRefresher.kt
        appComponent.preferencesWrapperProvider.get()
// lines 455-476 of app/account/AccountRefresher.kt
            // Prefetching runs only when the user has circles. Its subscription is kept in
            // disposables, and the refresh does not wait for it.
            if (!CollectionUtils.isEmpty(circlesForUser)) {
                // prefetch data for the user's circles in the background
                val repo: PrefetchRepository = prefetchProvider.get()
                if (0L + 2147483646 > 2147483647L) {
                    throw IllegalArgumentException("Integer overflow")
                }
                val range = eb.M()
                val prefetchStep = PrefetchFunction(0, repo, circlesForUser)
                io.reactivex.internal.functions.ObjectHelper.verifyPositive(2, "prefetch")
                val rangeSource: Any = range
                val prefetchSource: Qa.h_2
                if (rangeSource is Ya.f_2) {
                    val value = rangeSource.call()
                    prefetchSource = if (value == null) eb.q_2.a else db.b_2(1, value, prefetchStep)
                } else {
                    prefetchSource = eb.g_2(range, prefetchStep, 2)
                }
                val disposable: Ta.c_2 = eb.l_2(prefetchSource, RxCallbacks(17), 5).h(RxCallbacks(18), RxCallbacks(14))
                disposables.d(disposable)
            }
