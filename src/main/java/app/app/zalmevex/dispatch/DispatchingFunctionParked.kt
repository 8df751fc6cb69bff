// Parked (not compiled; its include file leaves it out): the first-commit lines of the kinds
// that wait for classes not in the tree yet, moved here verbatim from the file named below.
// They go back in place once those classes exist.
// lines 14-14 of app/app/zalmevex/dispatch/DispatchingFunction.kt
import billing.ContinueEvent
// lines 15-15 of app/app/zalmevex/dispatch/DispatchingFunction.kt
import billing.DismissEvent
// lines 16-16 of app/app/zalmevex/dispatch/DispatchingFunction.kt
import billing.NavigateEvent
// lines 17-17 of app/app/zalmevex/dispatch/DispatchingFunction.kt
import billing.Product
// lines 18-18 of app/app/zalmevex/dispatch/DispatchingFunction.kt
import billing.ProductSelectedEvent
// lines 19-19 of app/app/zalmevex/dispatch/DispatchingFunction.kt
import billing.SkipEvent
// lines 20-20 of app/app/zalmevex/dispatch/DispatchingFunction.kt
import billing.ViewEvent
// lines 90-93 of app/app/zalmevex/dispatch/DispatchingFunction.kt
        0 -> {
            (target as DispatchingFunction).invoke(ProductSelectedEvent(p1 as Product))
            Unit
        }
// lines 94-141 of app/app/zalmevex/dispatch/DispatchingFunction.kt
        1 -> {
            val event = p1 as ViewEvent
            val vm = (target as BillingFragment).viewModel
            val state = vm.uiStateFlow
            when (event) {
                ContinueEvent -> {
                    vm.trackAnswer("continue")
                    // If no product is selected, the first listed product is used. If that list is
                    // also empty, the purchase flow is launched instead of navigating.
                    val product = state.value.product ?: vm.uiStateFlow.value.products.firstOrNull()
                    if (product != null) {
                        vm.screenName = product.id
                        vm.eventFlow.trySend(NavigateEvent(product.id))
                    } else {
                        vm.launchPurchaseFlow()
                    }
                }
                SkipEvent -> {
                    vm.trackAnswer("skip")
                    vm.launchPurchaseFlow()
                }
                DismissEvent -> {
                    vm.trackAnswer("continue")
                    vm.launchPurchaseFlow()
                }
                is ProductSelectedEvent -> {
                    val product = event.product
                    // A null price counts as 0, which selects the second message.
                    val message = if ((product.price?.toInt() ?: 0) > 0) {
                        2131886490
                    } else {
                        2131886341
                    }
                    // This compare-and-set loop retries until no other writer changed the state
                    // between the read and the write. Only product and message are replaced, and
                    // the other fields come from the latest value.
                    while (true) {
                        val cur = state.value
                        val next = cur.copy(
                            product = product,
                            message = message
                        )
                        if (state.compareAndSet(cur, next)) break
                    }
                }
            }
            Unit
        }
