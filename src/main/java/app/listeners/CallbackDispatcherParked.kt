// Parked (not compiled; its include file leaves it out): the first-commit lines of the kinds
// that wait for classes not in the tree yet, moved here verbatim from the file named below.
// They go back in place once those classes exist.
// imports of the parked lines (lines 5,19,25,26,27,31,32,33,44,45,53,55,56,60,68,69,70,71,72,74,78,90,94,97,103,104,111,119,121,123,124,125,128,132,133,134 of app/listeners/CallbackDispatcher.kt)
import android.content.Context
import base.SuccessHandler
import codeless.CodelessSession
import com.facebook.FacebookSdk
import com.google.android.gms.location.LocationRequest
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.PlacesClient
import crashshield.CrashGuard
import delegates.ActivityHolder
import events.EventsFragment
import fusedlocation.FusedServices
import fusedlocation.LastLocationCall
import handlers.LocationSuccessHandler
import location.EmitterLocationCallback
import location.FailureForwarder
import location.LastLocationFailureListener
import location.LocationProvider
import location.SuccessForwarder
import misc.AppIdRunnable
import net.zalmevex.android.activities.GroupPickerActivity
import net.zalmevex.android.model.UserModel
import net.zalmevex.backend.api.dto.PreciseLocationRequest
import observers.SingleConsumerObserver
import places.PlaceSuggestion
import places.PlacesRepository
import repository.GroupCallable
import schedulers.MainThreadSchedulers
import scheduling.UnreadCountConsumer
import settings.AppSettings
import singles.CallableSingle
import sync.DeletedGroupsEvent
import trackingapi.PreciseLocationBlock
import usersettings.UserSettingStore
import viewmodel.GroupViewModel
import viewmodel.ViewModelErrorHandler
// lines 165-176 of app/listeners/CallbackDispatcher.kt
            14 -> {
                // Ids are removed in one DELETE, with the IN list built by EventStore.toIdList.
                val eventStore = (this.target as EventUploader).eventStore as EventStore
                val ids = this.argument as Iterable<*>
                // The delete is skipped for an empty id collection, so no statement with an empty
                // IN list is built.
                if (ids.iterator().hasNext()) {
                    val statement = "DELETE FROM events WHERE _id in " + EventStore.toIdList(ids)
                    eventStore.database().compileStatement(statement).execute()
                }
                return null
            }
// lines 378-395 of app/listeners/CallbackDispatcher.kt
            13 -> {
                val model = value as CircleModel
                val viewModel = this.target as GroupViewModel
                val userId = viewModel.account.userId
                val circle = model.circle
                val repository = viewModel.groupRepository as GroupRepository
                val currentUser: UserModel = repository.dataStore.currentUser
                // The group is loaded for the current user on the repository's io scheduler, and
                // the result is handled on the view model's scheduler.
                val callable = GroupCallable(repository, currentUser, circle, 0)
                val single = CallableSingle(callable, 4).subscribeOn(repository.ioScheduler).observeOn(viewModel.observeScheduler)
                val onSuccess = SuccessHandler(viewModel, this.argument as String?, userId, 6)
                val onError = ViewModelErrorHandler(viewModel, 1)
                val observer = SingleConsumerObserver(onSuccess, onError)
                single.subscribe(observer)
                viewModel.disposables.add(observer)
                return
            }
// lines 396-422 of app/listeners/CallbackDispatcher.kt
            18 -> {
                val list = value as List<EventModel>
                val fragment = this.target as EventsFragment
                // Unread events are counted only while the fragment is added. A detached fragment
                // ignores the list.
                if (fragment.isAdded) {
                    var unreadCount = 0
                    for (model in list) {
                        if (!model.isRead) {
                            unreadCount++
                        }
                    }
                    val repository = fragment.groupRepository as GroupRepository
                    val currentUser: UserModel = repository.dataStore.currentUser
                    val groupId = this.argument as String?
                    val callable = GroupCallable(repository, currentUser, groupId, 0)
                    val single = CallableSingle(callable, 4).subscribeOn(repository.ioScheduler).observeOn(MainThreadSchedulers.mainThread())
                    // The unread count and group id go to the consumer together with the group
                    // loaded for the current user.
                    val onSuccess = UnreadCountConsumer(unreadCount, fragment, groupId)
                    val onError = DefaultErrorConsumer(14)
                    val observer = SingleConsumerObserver(onSuccess, onError)
                    single.subscribe(observer)
                    fragment.disposables.add(observer)
                }
                return
            }
// lines 423-437 of app/listeners/CallbackDispatcher.kt
            24 -> {
                val event = value as DeletedGroupsEvent
                val activity = this.target as GroupActivity
                // Only a deletion that includes this activity's group closes it and opens the
                // group picker.
                if (event.groupIds.contains(this.argument as String?)) {
                    Toast.makeText(activity, 2131886810, 1).show()
                    activity.finish()
                    val intent = Intent(activity, GroupPickerActivity::class.java)
                    intent.addFlags(32768)
                    intent.addFlags(268435456)
                    activity.startActivity(intent)
                }
                return
            }
// lines 532-547 of app/listeners/CallbackDispatcher.kt
            20 -> {
                val error = value as AppError?
                val holder = this.target as ActivityHolder
                (this.argument as LoadingDialog).dismiss()
                val context: Context = holder.activity as GroupDetailsActivity
                val message = ErrorMessages.messageFor(context, error)
                if (message != null) {
                    Toast.makeText(context, message, 1).show()
                }
                if (error is ForceLogoutError) {
                    FamilonetApplication.from(context).setFlag("force logout", true)
                    context.startActivity(Intent(context, IntroductionActivity::class.java).addFlags(536870912)
                        .addFlags(268435456))
                }
                return
            }
// lines 586-601 of app/listeners/CallbackDispatcher.kt
            9 -> {
                val repository = this.target as PlacesRepository
                val suggestion = this.argument as PlaceSuggestion
                // Only the place name and coordinates are requested.
                val task = ((repository.placesClient as Lazy<Any?>).value as PlacesClient)
                    .fetchPlace(FetchPlaceRequest.builder(suggestion.placeId,
                        listOf(Place.Field.NAME, Place.Field.LAT_LNG))
                        .setSessionToken(repository.sessionToken).build())
                // The session token is cleared after one fetch, so it is never sent with a second
                // request.
                repository.sessionToken = null
                task.addOnFailureListener(FailureForwarder(emitter, 1))
                val onPlace = EmitterResultCallback(emitter, 0)
                task.addOnSuccessListener(SuccessForwarder(onPlace, 3))
                return
            }
// lines 633-647 of app/listeners/CallbackDispatcher.kt
            7 -> {
                val provider = this.target as LocationProvider
                val locationRequest = this.argument as LocationRequest
                val client = FusedServices.getClient(provider.context)
                val locationCallback = EmitterLocationCallback(emitter, 2)
                val builder = com.google.android.gms.common.api.internal.A_2.a()
                builder.c = LastLocationCall(client)
                builder.b = 2414
                // Both the failure listener and the success handler receive the request, client
                // and callback, so either path can continue from the read of the last location.
                val task = client.doRead(builder.c()).addOnFailureListener(LastLocationFailureListener(locationRequest, client, locationCallback, emitter))
                val onSuccess = LocationSuccessHandler(emitter, locationRequest, client, locationCallback, 2)
                task.addOnSuccessListener(SuccessForwarder(onSuccess, 1))
                return
            }
// lines 684-693 of app/listeners/CallbackDispatcher.kt
            27 -> {
                val uploader = this.target as TrackingUploader
                val request = this.argument as PreciseLocationRequest
                val api = BackendProvider.get(uploader.context).trackingApi()
                val callback = CompletionCallback(emitter, 3)
                val job = Launcher.start(BackgroundScope(), null, PreciseLocationBlock(api, request, callback, null), 3)
                // Disposing the emitter cancels the request job.
                emitter.setDisposable(JobCancellable(job, 6))
                return
            }
// lines 787-834 of app/listeners/CallbackDispatcher.kt

    fun activateApp() {
        val appId = this.argument as String?
        if (CrashGuard.isCrashing(CodelessSession::class.java)) {
            return
        }
        try {
            val appSettings = this.target as AppSettings?
            var codelessSetupEnabled = false
            // A null settings object counts as codeless events being disabled.
            val codelessEventsEnabled = appSettings != null && appSettings.codelessEventsEnabled
            // The user setting is read only when its store is not marked as crashing. A throwable
            // while reading it is handed to CrashGuard and leaves the setting false.
            if (!CrashGuard.isCrashing(UserSettingStore::class.java)) {
                try {
                    UserSettingStore.ensureInitialized()
                    codelessSetupEnabled = UserSettingStore.codelessSetup.currentValue()
                } catch (e: Throwable) {
                    CrashGuard.handleThrowable(UserSettingStore::class.java, e)
                }
            }
            // The session check starts only when both the app setting and the user setting allow
            // it.
            if (codelessEventsEnabled && codelessSetupEnabled) {
                val session = CodelessSession
                if (CrashGuard.isCrashing(session)) {
                    return
                }
                try {
                    if (CodelessSession.isCheckingSession) {
                        return
                    }
                    // The flag is set before the check is scheduled, so a second call while the
                    // check is pending returns early.
                    CodelessSession.isCheckingSession = true
                    FacebookSdk.getExecutor().execute(AppIdRunnable(appId, 2))
                    return
                } catch (e: Throwable) {
                    CrashGuard.handleThrowable(session, e)
                    return
                }
            }
            return
        } catch (e: Throwable) {
            // Any other throwable is reported against CodelessSession instead of escaping.
            CrashGuard.handleThrowable(CodelessSession::class.java, e)
        }
    }
