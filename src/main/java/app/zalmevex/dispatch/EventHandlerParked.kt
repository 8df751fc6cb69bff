// Parked (not compiled; its include file leaves it out): the first-commit lines of the kinds
// that wait for classes not in the tree yet, moved here verbatim from the file named below.
// They go back in place once those classes exist.
// lines 94-124 of app/zalmevex/dispatch/EventHandler.kt
            0 -> {
                val purchases = value as List<Purchase>
                val viewModel = receiver as ProductsViewModel
                val state = viewModel.uiState.value
                val updatedProducts = state.products.map { product ->
                    val matchingPurchase = purchases.firstOrNull { p ->
                        p.products.first() == product.productId
                    }
                    // Products with no matching purchase get null, so a purchase missing from this
                    // emission clears the product's purchase.
                    product.copy(purchase = matchingPurchase)
                }

                // The list was built from the snapshot read above. A products change made between
                // that read and this update is replaced, while other fields keep their latest
                // values.
                viewModel.uiState.update { s ->
                    s.copy(products = updatedProducts)
                }

                // screenName is compared against product ids here. It must hold the id of the
                // product awaiting confirmation.
                val targetProduct = updatedProducts.firstOrNull { it.purchase != null && it.productId == viewModel.screenName }
                if (targetProduct != null) {
                    // Cleared before launching, so a repeated emission of the same purchases does
                    // not call onProductPurchased twice.
                    viewModel.screenName = ""
                    viewModel.viewModelScope.launch(Lb.W_2.d) { viewModel.onProductPurchased(targetProduct) }
                }
            }

// lines 190-197 of app/zalmevex/dispatch/EventHandler.kt
            3 -> {
                // Any Number is accepted and narrowed to Float, so Int and Double emissions both
                // work.
                val progressVal = (value as Number).toFloat()
                val indicator = receiver as ProgressIndicator
                indicator.progress.update(progressVal)
            }

// lines 198-205 of app/zalmevex/dispatch/EventHandler.kt
            4 -> {
                val textSession = receiver as j0.s_2
                // This runs only on API 34 and above. Lower levels ignore the emission.
                if (Build.VERSION.SDK_INT >= 34) {
                    j0.h_2.a.a(textSession.x(), textSession.b as View)
                }
            }

// lines 206-221 of app/zalmevex/dispatch/EventHandler.kt
            5 -> {
                val uiEvent = value as LogoutEvent
                val container = receiver as LogoutFragment
                when (uiEvent) {
                    // NavigateBack is matched by equality, and ConfirmLogout by type.
                    NavigateBack -> container.requireActivity().onBackPressedDispatcher.onBackPressed()
                    is ConfirmLogout -> {
                        // The session is logged out before the activity finishes and the start
                        // screen opens.
                        FamilonetApplication.getSessionManager(container).logout("User triggered logout", false)
                        container.requireActivity().finish()
                        Navigator.openStart(container.requireActivity())
                    }
                }
            }

// lines 222-237 of app/zalmevex/dispatch/EventHandler.kt
            6 -> {
                val interaction = value as b0.i_2
                val interactions = receiver as A0.w_2<b0.i_2>
                // Some subtypes add the emitted value itself. The others remove the value held in
                // their a. A subtype not listed leaves the list unchanged.
                when (interaction) {
                    is b0.g_2 -> interactions.add(interaction)
                    is b0.h_2 -> interactions.remove(interaction.a)
                    is b0.d_2 -> interactions.add(interaction)
                    is b0.e_2 -> interactions.remove(interaction.a)
                    is b0.l_2 -> interactions.add(interaction)
                    is b0.m -> interactions.remove(interaction.a)
                    is b0.k_2 -> interactions.remove(interaction.a)
                }
            }

// lines 238-244 of app/zalmevex/dispatch/EventHandler.kt
            7 -> {
                val configuration = receiver as M<*>
                if (configuration.h.j() !is N_2) {
                    M.e(configuration, true)
                }
            }

// lines 245-261 of app/zalmevex/dispatch/EventHandler.kt
            8 -> {
                val emitter = receiver as NonPayerPaywallViewModel
                // This is evaluated before the branch, from the stored timestamp. Saving a
                // timestamp below changes what later emissions read.
                val hasEmitted = com.bumptech.glide.c_2.j(emitter.preferences.lastNonPayersPaywallSubscribedEventEvent())

                if (emitter.isNonPayerPaywall && !hasEmitted) {
                    val timestamp = System.currentTimeMillis()
                    emitter.preferences.saveLastNonPayersPaywallSubscribedEventEvent(timestamp)
                    emitter.preferences.setNonPayersPaywallUsed()
                }

                // Sent on every emission, whether or not the non-payer block above ran. isPremium
                // is read at send time.
                emitter.events.send(NonPayerPurchaseFinished(emitter.billingRepository.isPremium()))
            }

// lines 321-326 of app/zalmevex/dispatch/EventHandler.kt
            11 -> {
                val targetRef = receiver as OfferPaywallViewModel
                val isPremium = targetRef.billingRepository.isPremium()
                targetRef.events.send(OfferPurchaseFinished(isPremium))
            }

// lines 423-428 of app/zalmevex/dispatch/EventHandler.kt
            15 -> {
                // Each emission replaces the held snapshot, so the last value wins.
                val snapshot = value as StateSnapshot
                (receiver as StateHolder).current.set(snapshot)
            }

// lines 34-34 of app/zalmevex/dispatch/EventHandler.kt
import logout.ConfirmLogout
// lines 35-35 of app/zalmevex/dispatch/EventHandler.kt
import logout.LogoutEvent
// lines 36-36 of app/zalmevex/dispatch/EventHandler.kt
import logout.LogoutFragment
// lines 37-37 of app/zalmevex/dispatch/EventHandler.kt
import logout.NavigateBack
// lines 46-46 of app/zalmevex/dispatch/EventHandler.kt
import nonpayer.NonPayerPaywallViewModel
// lines 47-47 of app/zalmevex/dispatch/EventHandler.kt
import nonpayer.NonPayerPurchaseFinished
// lines 48-48 of app/zalmevex/dispatch/EventHandler.kt
import offer.OfferPaywallViewModel
// lines 49-49 of app/zalmevex/dispatch/EventHandler.kt
import offer.OfferPurchaseFinished
// lines 58-58 of app/zalmevex/dispatch/EventHandler.kt
import p2.M
// lines 59-59 of app/zalmevex/dispatch/EventHandler.kt
import p2.N_2
// lines 72-72 of app/zalmevex/dispatch/EventHandler.kt
import state.StateHolder
// lines 73-73 of app/zalmevex/dispatch/EventHandler.kt
import state.StateSnapshot
// lines 74-74 of app/zalmevex/dispatch/EventHandler.kt
import ui.ProgressIndicator
