// Parked (not compiled; its include file leaves it out): the first-commit lines of the kinds
// that wait for classes not in the tree yet, moved here verbatim from the file named below.
// They go back in place once those classes exist.
// lines 10-10 of app/listeners/ClickDispatcher.kt
import app.actions.OptionCallback
// lines 18-18 of app/listeners/ClickDispatcher.kt
import app.dialogs.InviteSheet
// lines 25-25 of app/listeners/ClickDispatcher.kt
import app.zalmevex.map.LocationTrackingFragment
// lines 38-38 of app/listeners/ClickDispatcher.kt
import app.pending.PendingAction
// lines 39-39 of app/listeners/ClickDispatcher.kt
import app.rx.SubscriptionHelper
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
                    dialog.titleResId = R.string.dialog_add_icon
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
// lines 139-149 of app/listeners/ClickDispatcher.kt
            8 -> {
                val eventListFragment = target as EventListFragment
                // Logged before the sheet opens, so the click counts even if the sheet fails to
                // show.
                eventListFragment.analytics.log(Event("add_member_clicked", null))
                // The invite targets the currently active group.
                val groupId = eventListFragment.eventAdapter.dataStore.activeGroup.id
                val sheet = InviteSheet()
                sheet.setGroupId(groupId)
                sheet.show(eventListFragment.requireActivity())
            }
// lines 150-161 of app/listeners/ClickDispatcher.kt
            9 -> {
                val g = target as LocationTrackingFragment
                val hasAny = hasAnyLocationPermission(g.requireActivity())
                // Set before requesting so the permission result can tell whether the explanatory
                // popup was shown. It is tracked only when no location permission is held.
                g.showingPopup = !hasAny
                if (!hasAny) {
                    Analytics.track("location_tracking_popup_shown", null, g.analytic)
                }
                // The permission result is matched by this request code.
                PermissionHelper.request(g, 22214)
            }
// lines 178-221 of app/listeners/ClickDispatcher.kt
            11 -> {
                val userProfileFragment = target as UserProfileFragment
                // In "anytime" tracking mode the user's map opens. Otherwise a location request is
                // sent, at most once per fragment.
                if ("anytime" == userProfileFragment.user!!.getTrackingMode(userProfileFragment.dataStore!!.activeGroupId)) {
                    val userId = userProfileFragment.user!!.id
                    val resources = userProfileFragment.activity!!
                    val intent = Intent(resources, SimpleMapActivity::class.java)
                    val findLatestLocationForUser = AppHelpers.findLatestLocationForUser(userProfileFragment.dataStore!!, userProfileFragment.user!!)
                    intent.putExtra("requested_user_on_start", userId)
                    intent.putExtra("show_user_on_start", userId)
                    // Coordinates are passed only when both are present. Otherwise the map gets
                    // only the user id.
                    if (findLatestLocationForUser != null && findLatestLocationForUser.longitude != null && findLatestLocationForUser.latitude != null) {
                        intent.putExtra("longitude", findLatestLocationForUser.longitude!!.toDouble())
                        intent.putExtra("latitude", findLatestLocationForUser.latitude!!.toDouble())
                    }
                    resources.startActivity(intent)
                    // The transition applies to the activity just started, so it must follow
                    // startActivity.
                    resources.overridePendingTransition(R.anim.slide_in_up, R.anim.keep)
                } else if (!userProfileFragment.hasLoaded) {
                    // Set before the request so repeated clicks do not send it again. It stays
                    // true even when there is no current user.
                    userProfileFragment.hasLoaded = true
                    val currentUser = userProfileFragment.dataStore!!.currentUser
                    if (currentUser != null) {
                        val userId = currentUser.id
                        // The indicator is disabled and the empty view shown while the request is
                        // pending.
                        userProfileFragment.trackingIndicatorView!!.isEnabled = false
                        userProfileFragment.trackingModeIndicator!!.visibility = View.INVISIBLE
                        userProfileFragment.emptyView!!.visibility = View.VISIBLE
                        val send = (CommonUtils.getDependencies(userProfileFragment.activity).apiClient as UserInteractor).sendRequest(RequestRequest(
                            Collections.singletonList(userProfileFragment.dataStore!!.activeGroupId),
                            userId,
                            currentUser.name,
                            userProfileFragment.user!!.id
                        ), DispatchingFunction(userProfileFragment, 23))
                        // Tied to the fragment's subscriptions rather than left unreferenced.
                        SubscriptionHelper.attachJob(userProfileFragment.subscriptions, send)
                    }
                }
            }
// lines 251-256 of app/listeners/ClickDispatcher.kt
            17 -> {
                val groupPickerDependencies = target as GroupPickerDependencies
                Logger2.debug("[FO] startFromGroupPicker")
                val context = groupPickerDependencies.target
                FlowNavigator.startPaywall(context, EntryPoint.GROUPS)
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
// lines 297-351 of app/listeners/ClickDispatcher.kt
            25 -> {
                val adapter = target as EventListAdapter
                // Remember the offset of the third visible row so the list can be restored after loading
                val selectionHandler = adapter.selectionHandler
                val listView = selectionHandler.listView
                val childCount = listView.childCount
                // With fewer than three children pendingCount2 is left unchanged, so the restore
                // below reuses an earlier offset.
                if (childCount >= 3) {
                    val child = listView.getChildAt(2)
                    selectionHandler.pendingCount2 = child.top
                }

                val dataStore = adapter.dataStore
                // Fetches the next page of up to 50 events, starting after those already loaded.
                val list = dataStore!!.getEventList(adapter.loadedCount, 50, null, null, false, EventListAdapter.ASSOCIATED_TYPES, false, null, false, dataStore!!.activeGroupId)
                val array = list.toTypedArray<EventModel>()
                // Grows by the number actually returned, which may be fewer than 50.
                adapter.pageSize = adapter.pageSize + array.size
                val size = adapter.rows.size
                // Row count before the rebuild, used to place the list after the new rows.
                adapter.anchorPosition = size
                synchronized(adapter.events) {
                    Collections.addAll(adapter.events, *array)
                }
                // Rows are rebuilt from the whole event list, not appended, so the row count can
                // change by a different amount than the event count.
                synchronized(adapter.rows) {
                    adapter.rows.clear()
                    adapter.rows.addAll(adapter.buildRows(adapter.events))
                }
                val size2 = adapter.events.size
                adapter.loadedCount = size2
                // Rows added by this page. Example: 40 rows before and 75 after gives 35.
                val i = adapter.rows.size - size
                // Shift the selected positions by the number of rows that were added
                val positions: MutableList<Int> = adapter.selectedPositions
                val mutableList = ArrayList(positions)
                positions.clear()
                val offset = if (adapter.loadedCount >= adapter.totalEventCount) -1 else 0
                val iterator = mutableList.iterator()
                while (iterator.hasNext()) {
                    // A null entry in selectedPositions throws here, after the list has already
                    // been cleared.
                    val position = iterator.next()?.toInt()
                    positions.add(position!! + i + offset)
                }
                adapter.notifyDataSetChanged()
                // Example: 75 rows, an anchor of 40 and more events remaining give 36, so the list
                // selects row 37.
                val size3 = adapter.rows.size - adapter.anchorPosition + if (adapter.loadedCount < adapter.totalEventCount) 1 else 0
                // Restore the previous scroll position
                val selectionHandler2 = adapter.selectionHandler
                selectionHandler2.listView.setSelectionFromTop(size3 + 1, selectionHandler2.pendingCount2.toInt())
            }
// lines 361-366 of app/listeners/ClickDispatcher.kt
            28 -> {
                val actionHolderC = target as ActionHolderC<*>
                val callback: Any? = actionHolderC.callback
                val groupCallback = callback as GroupCallback
                groupCallback.call()
            }
