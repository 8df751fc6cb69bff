// Parked (not compiled; its include file leaves it out): the first-commit lines of the kinds
// that wait for classes not in the tree yet, moved here verbatim from the file named below.
// They go back in place once those classes exist.
// lines 10-10 of app/listeners/ClickDispatcher.kt
import app.actions.OptionCallback
// lines 25-25 of app/listeners/ClickDispatcher.kt
import app.zalmevex.map.LocationTrackingFragment
// lines 38-38 of app/listeners/ClickDispatcher.kt
import app.pending.PendingAction
// lines 44-44 of app/listeners/ClickDispatcher.kt
import app.tracking.Analytics
// lines 45-45 of app/listeners/ClickDispatcher.kt
import app.permissions.PermissionHelper
// lines 51-51 of app/listeners/ClickDispatcher.kt
import app.holders.CameraUpdate
// lines 52-52 of app/listeners/ClickDispatcher.kt
import app.analytics.AnalyticsTracker
// lines 87-89 of app/listeners/ClickDispatcher.kt
            0 -> {
                (target as ContentFragment<*>).reload()
            }
// lines 90-102 of app/listeners/ClickDispatcher.kt
            1 -> {
                (target as CreateGroupActivity).run {
                    HelpLauncher.open(this)
                    val dialog = ConfirmDialogFragment()
                    // The dialog's message is shown only when an icon already exists.
                    dialog.showMessage = imageModel != null
                    dialog.titleRes = R.string.dialog_add_icon
                    dialog.cancelAction = OptionCallback(this, 1)
                    dialog.confirmAction = OptionCallback(this, 2)
                    dialog.dismissAction = OptionCallback(this, 0)
                    dialog.show(supportFragmentManager, "BottomSheetAvatar")
                }
            }
// lines 125-129 of app/listeners/ClickDispatcher.kt
            4 -> {
                (target as CameraUpdate).run {
                    (task as PendingAction).call()
                }
            }
// lines 150-161 of app/listeners/ClickDispatcher.kt
            9 -> {
                val g = target as LocationTrackingFragment
                val hasAny = AppUtils.hasAnyLocationPermission(g.requireActivity())
                // Set before requesting so the permission result can tell whether the explanatory
                // popup was shown. It is tracked only when no location permission is held.
                g.showingPopup = !hasAny
                if (!hasAny) {
                    Analytics.track("location_tracking_popup_shown", null, g.analytic)
                }
                // The permission result is matched by this request code.
                PermissionHelper.request(g, 22214)
            }
// lines 251-256 of app/listeners/ClickDispatcher.kt
            17 -> {
                val groupPickerDependencies = target as GroupPickerDependencies
                Logger2.debug("[FO] startFromGroupPicker")
                val context = groupPickerDependencies.target
                FlowNavigator.navigate(context, EntryPoint.GROUPS)
            }
// lines 257-262 of app/listeners/ClickDispatcher.kt
            18 -> {
                val multiRoleHandler = target as MultiRoleHandler<*>
                val handler = multiRoleHandler.target
                val action = handler as GroupPickerAction
                action.call()
            }
// lines 263-268 of app/listeners/ClickDispatcher.kt
            19 -> {
                val analyticsTracker = target as AnalyticsTracker<*>
                val inner = analyticsTracker.target
                val action = inner as GroupPickerAction
                action.call()
            }
// lines 269-273 of app/listeners/ClickDispatcher.kt
            20 -> {
                val wrapper = target as TaggedWrapper<*>
                val task = wrapper.value as ActionDispatcher
                task.invoke()
            }
// lines 274-278 of app/listeners/ClickDispatcher.kt
            21 -> {
                val actionHolderB = target as ActionHolderB<*>
                val task = actionHolderB.task as GroupPickerAction
                task.call()
            }
// lines 361-366 of app/listeners/ClickDispatcher.kt
            28 -> {
                val actionHolderC = target as ActionHolderC<*>
                val callback: Any? = actionHolderC.callback
                val groupCallback = callback as GroupCallback
                groupCallback.call()
            }
