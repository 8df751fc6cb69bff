// Parked (not compiled; its include file leaves it out): the first-commit lines of the kinds
// that wait for classes not in the tree yet, moved here verbatim from the file named below.
// They go back in place once those classes exist.
// lines 121-172 of app/actions/CallbackDispatcher.kt
            0 -> {
                val result = param as Result<*>
                val activity = target as CreateGroupActivity
                val dialog = captured as LoadingDialog?
                dialog?.dismiss()
                when (result) {
                    is Success<*> -> {
                        val model = CommonUtils.getDataStore(activity).currentUserNonNull
                        val response = result.data as CreateCircleResponse

                        // The new circle id is added to the current user and both models are
                        // stored before the account refresh is started.
                        model.addCircle(response.model.id)
                        CommonUtils.getDataStore(activity).storeModel(response.model.toCircleModel())
                        CommonUtils.getDataStore(activity).storeModel(model)

                        val zalmevexServiceStarter = activity.applicationContext
                            .getSystemService("system-service-service-starter") as ZalmevexServiceStarter
                        zalmevexServiceStarter.refreshAccountInitial()

                        val locationHelper = CommonUtils.getLiveLocationHandler(activity) as LiveLocationHandler
                        // Live location is stopped with a reason string that identifies this
                        // caller in its logs.
                        locationHelper.stopLiveLocation("Circle creation")
                        activity.analytic.trackEvent(Event("group_created", null))
                        // The caller receives the new circle id as the "circleId" extra together
                        // with RESULT_OK.
                        activity.setResult(Activity.RESULT_OK, Intent().putExtra("circleId", response.model.id))
                        activity.finish()
                    }
                    is Failure<*> -> {
                        val reason = result.reason
                        val text = AppUtils.getErrorMessage(activity, reason)
                        // Some failures have no message; no toast is shown for them.
                        if (text != null) {
                            Toast.makeText(activity, text, Toast.LENGTH_LONG).show()
                        }
                        // A forced logout clears the session and sends the user back to the
                        // introduction screen. NEW_TASK and SINGLE_TOP reuse an existing instance
                        // of that screen instead of stacking another one.
                        if (reason is ForceLogoutError) {
                            FamilonetApplication.fromContext(activity).logout("force logout", true)
                            val intent = Intent(activity, IntroductionActivity::class.java)
                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            activity.startActivity(intent)
                        }
                    }
                }
                Unit
            }

// lines 173-200 of app/actions/CallbackDispatcher.kt
            1 -> {
                val location = param as Location?
                val locationProvider = captured as LocationClient
                val singleEmitter = target as ValueEmitter<Location>
                // When no last location is cached, a single fresh fix is requested: one update at
                // a one-second interval, delivered on the main looper.
                if (location == null) {
                    Logger2.tag("LocationProvider")
                        .warn("PlayServicesLocationProvider lastLocation: Got null hence requesting")
                    val interval = TimeUnit.SECONDS.toMillis(1L)
                    val create = LocationRequest()
                        .setNumUpdates(1)
                        .setPriority(100)
                        .setInterval(interval)
                        .setFastestInterval(interval)
                    val listener = LocationResultListener(singleEmitter, 1)
                    locationProvider.requestUpdates(create, listener, Looper.getMainLooper())
                    // The request is removed when the emitter is cancelled, so a disposed
                    // subscriber does not leave location updates running.
                    singleEmitter.setCancellable(PlayServicesCanceller(locationProvider, listener, 0))
                } else {
                    Logger2.tag("LocationProvider")
                        .warn("lastLocation: Got " + LocationFormatter.format(location))
                    singleEmitter.onSuccess(location)
                }
                Unit
            }

// lines 201-212 of app/actions/CallbackDispatcher.kt
            2 -> {
                val graphics = param as LayerScope
                val scaleAnimator = captured as AnimatedValueHolder<*>
                val alphaAnimator = target as AnimatedValueHolder<*>
                // One scale value drives both axes, so the layer scales uniformly. Animated values
                // must be Numbers.
                graphics.scaleX = (scaleAnimator.state.value as Number).toFloat()
                graphics.scaleY = (scaleAnimator.state.value as Number).toFloat()
                graphics.alpha = (alphaAnimator.state.value as Number).toFloat()
                Unit
            }

// lines 213-222 of app/actions/CallbackDispatcher.kt
            3 -> {
                val location = param as Location
                val geofenceProcessor = captured as GeofenceProcessor
                val because = target as String
                // The reason string is passed to both the zone update and the update check, so the
                // two log the same trigger.
                geofenceProcessor.updateZoneStates(because, location, null)
                geofenceProcessor.serviceStarter.scheduleAppUpdateCheck(because)
            }

// lines 223-229 of app/actions/CallbackDispatcher.kt
            4 -> {
                val repository = captured as ZoneRepository
                val zone = target as SharedZoneModel
                ZoneStorage.saveZone(repository.queryWrapper, zone)
                Unit
            }

// lines 251-261 of app/actions/CallbackDispatcher.kt
            6 -> {
                // Columns 0, 3 and 4 must be non-null, and a null here throws. Column 5 is
                // optional and becomes a null timestamp.
                val cursor = param as RowCursor
                CircleImage(
                    cursor.getString(0)!!, cursor.getString(1), cursor.getString(2),
                    cursor.getLong(3)!!.toInt(), cursor.getLong(4)!!.toInt(),
                    cursor.getLong(5)?.let { Timestamp(it) }
                )
            }

// lines 262-277 of app/actions/CallbackDispatcher.kt
            7 -> {
                val cursor = param as RowCursor
                val mapper = captured as RowMapper
                // Columns 0, 3, 4, 5, 9 and 10 must be non-null. Columns 6 and 7 hold JSON string
                // lists, decoded only when present.
                mapper.invoke(
                    cursor.getString(0)!!, cursor.getString(1), cursor.getString(2),
                    cursor.getDouble(3)!!, cursor.getDouble(4)!!,
                    cursor.getLong(5)!!.toInt(), cursor.getString(6)
                        ?.let { StringJsonListAdapter.decode(it) },
                    cursor.getString(7)
                        ?.let { StringJsonListAdapter.decode(it) },
                    cursor.getString(8), cursor.getString(9)!!, cursor.getString(10)!!
                )
            }

// lines 278-290 of app/actions/CallbackDispatcher.kt
            8 -> {
                val statement = param as BoundStatement
                val image = captured as CircleImage
                statement.bindString(1, image.id)
                statement.bindString(2, image.url)
                statement.bindString(3, image.path)
                statement.bindLong(4, image.width.toLong())
                statement.bindLong(5, image.height.toLong())
                // A null timestamp binds as SQL NULL.
                statement.bindLong(6, image.timestamp?.value)
                Unit
            }

// lines 291-304 of app/actions/CallbackDispatcher.kt
            9 -> {
                val cursor = param as RowCursor
                val mapper = captured as RowMapper
                mapper.invoke(
                    cursor.getString(0)!!, cursor.getString(1), cursor.getString(2),
                    cursor.getDouble(3)!!, cursor.getDouble(4)!!,
                    cursor.getLong(5)!!.toInt(), cursor.getString(6)
                        ?.let { StringJsonListAdapter.decode(it) },
                    cursor.getString(7)
                        ?.let { StringJsonListAdapter.decode(it) },
                    cursor.getString(8), cursor.getString(9)!!, cursor.getString(10)!!
                )
            }

// lines 305-318 of app/actions/CallbackDispatcher.kt
            10 -> {
                val cursor = param as RowCursor
                val mapper = captured as RowMapper
                mapper.invoke(
                    cursor.getString(0)!!, cursor.getString(1), cursor.getString(2),
                    cursor.getDouble(3)!!, cursor.getDouble(4)!!,
                    cursor.getLong(5)!!.toInt(), cursor.getString(6)
                        ?.let { StringJsonListAdapter.decode(it) },
                    cursor.getString(7)
                        ?.let { StringJsonListAdapter.decode(it) },
                    cursor.getString(8), cursor.getString(9)!!, cursor.getString(10)!!
                )
            }

// lines 319-348 of app/actions/CallbackDispatcher.kt
            11 -> {
                val statement = param as BoundStatement
                val zone = captured as Zone
                // Bind indices are 1-based, while the row mappings read columns from index 0.
                statement.bindString(1, zone.zoneId)
                statement.bindString(2, zone.title)
                statement.bindString(3, zone.address)
                statement.bindDouble(4, zone.latitude)
                statement.bindDouble(5, zone.longitude)
                statement.bindLong(6, zone.radius.toLong())
                // String lists are stored as JSON arrays
                statement.bindString(
                    7, zone.wifis?.let {
                        val json = JsonSerializer.json
                        // Null lists bind as SQL NULL. The JSON written here is read back through
                        // StringJsonListAdapter.decode in the row mappings of cases 7, 9 and 10,
                        // columns 6 and 7.
                        json.encode(SerializerLookup.serializer(json.module, typeOf<List<String>>()), it.items)
                    })
                statement.bindString(
                    8, zone.tags?.let {
                        val json = JsonSerializer.json
                        json.encode(SerializerLookup.serializer(json.module, typeOf<List<String>>()), it.items)
                    })
                statement.bindString(9, zone.lang)
                statement.bindString(10, zone.category)
                statement.bindString(11, zone.color)
                Unit
            }

// lines 359-375 of app/actions/CallbackDispatcher.kt
            13 -> {
                val scope = param as MapScope
                val zoneModels = captured as ArrayList<ZoneModel>
                val locationTrackingFragment = target as LocationTrackingFragment

                for (zoneModel in zoneModels) {
                    val options = (locationTrackingFragment.placeMarkerHandler as PlaceMarkerFactory)
                        .getMapOptions(
                            locationTrackingFragment.context, zoneModel.color(), zoneModel.category(),
                            zoneModel.toLatLng(), zoneModel.radius(), false
                        )
                    scope.addCircle(options.first as CircleShape)
                    scope.addMarker(options.second as MarkerShape)
                }
                Unit
            }

// lines 376-398 of app/actions/CallbackDispatcher.kt
            14 -> {
                val result = param as Result<*>
                val userInteractor = captured as UserInteractorHolder
                val singleEmitter = target as ValueEmitter<ResultHolder>

                if (result is Success<*>) {
                    val user = (result.data as ApiUserHolder).user?.toUserModel()

                    if (user != null) {
                        userInteractor.store.storeModel(user)
                    }

                    // A success without a user still succeeds, emitting ResultHolder.EMPTY. Only a
                    // non-null user is stored.
                    singleEmitter.onSuccess(if (user == null) ResultHolder.EMPTY else ResultHolder(user))
                } else {
                    // Failures are wrapped in ReasonException so the subscriber receives the
                    // original reason.
                    singleEmitter.onError(ReasonException((result as Failure<*>).reason))
                }
                Unit
            }

// lines 399-411 of app/actions/CallbackDispatcher.kt
            15 -> {
                val result = param as Result<*>
                // Success runs the completion action. Any other result is treated as a Failure and
                // reported to the MultiCallback.
                if (result is Success<*>) {
                    (captured as CompletionAction).call()
                } else {
                    val error = ReasonException((result as Failure<*>).reason)
                    (target as MultiCallback).onError(error)
                }
                Unit
            }

// lines 494-515 of app/actions/CallbackDispatcher.kt
            18 -> {
                val error = param as Throwable
                val callback = captured as LiveLocationCallback
                val user = target as UserModel
                val userId = user.id
                // Cancellations (also when every cause of a composite is one) are expected and not reported
                if (!isCancellation(error)) {
                    if (error is CompositeException) {
                        // A composite is reported if at least one of its causes is not a
                        // cancellation.
                        if (error.exceptions.any { !isCancellation(it) }) {
                            Logger2.error(error, "Unknown reason for tracking failure reason. Redefine from time to time")
                        }
                    } else {
                        Logger2.error(error, "Unknown reason for tracking failure reason. Redefine from time to time")
                    }
                }
                callback.onFailed(userId, null, error, null)
                Logger2.tag("HttpsLiveLocation").error(error, "Live tracking " + user.debugString() + " failed")
                Unit
            }

// lines 540-552 of app/actions/CallbackDispatcher.kt
            20 -> {
                val layoutResult = param as TextLayout
                val scaledTextStyle = captured as StateHolder<TextStyleSpec>
                val readyToDraw = target as StateHolder<Boolean>
                // Shrink the font by 10% while the text is wider than the available space
                if (layoutResult.size.width < layoutResult.paragraph.width) {
                    scaledTextStyle.value = scaledTextStyle.value.copy(fontSize = scaledTextStyle.value.fontSize * 0.9)
                } else {
                    readyToDraw.value = true
                }
                Unit
            }

// lines 553-564 of app/actions/CallbackDispatcher.kt
            21 -> {
                val granted = param as Boolean
                val fragment = captured as NotificationTimesFragment
                val onContinue = target as ContinueAction
                // The answer is recorded for analytics, but onboarding continues whether or not
                // permission was granted.
                val answer = if (granted) "granted" else "not_granted"
                fragment.analytic.trackEvent(Event("notification_popup_pressed", EventParams.of("answer", answer)))
                onContinue.invoke()
                Unit
            }

// lines 14-14 of app/actions/CallbackDispatcher.kt
import app.account2.UserInteractorHolder
// lines 15-15 of app/actions/CallbackDispatcher.kt
import app.animation.AnimatedValueHolder
// lines 16-16 of app/actions/CallbackDispatcher.kt
import app.api.ApiUserHolder
// lines 17-17 of app/actions/CallbackDispatcher.kt
import app.callbacks.CompletionAction
// lines 19-19 of app/actions/CallbackDispatcher.kt
import app.circle.db.RowMapper
// lines 30-30 of app/actions/CallbackDispatcher.kt
import app.emitter.ValueEmitter
// lines 31-31 of app/actions/CallbackDispatcher.kt
import app.errors.isCancellation
// lines 32-32 of app/actions/CallbackDispatcher.kt
import app.zalmevex.map.LocationTrackingFragment
// lines 33-33 of app/actions/CallbackDispatcher.kt
import app.format.LocationFormatter
// lines 35-35 of app/actions/CallbackDispatcher.kt
import app.graphics.LayerScope
// lines 37-37 of app/actions/CallbackDispatcher.kt
import app.livelocation.LiveLocationHandler
// lines 38-38 of app/actions/CallbackDispatcher.kt
import app.location.client.LocationClient
// lines 39-39 of app/actions/CallbackDispatcher.kt
import app.location.playservices.ContinueAction
// lines 41-41 of app/actions/CallbackDispatcher.kt
import app.location.playservices.PlayServicesCanceller
// lines 43-43 of app/actions/CallbackDispatcher.kt
import app.mapdsl.MapScope
// lines 44-44 of app/actions/CallbackDispatcher.kt
import app.mapmodel.CircleShape
// lines 45-45 of app/actions/CallbackDispatcher.kt
import app.mapmodel.MarkerShape
// lines 55-55 of app/actions/CallbackDispatcher.kt
import app.params.EventParams
// lines 62-62 of app/actions/CallbackDispatcher.kt
import app.results.ResultHolder
// lines 64-64 of app/actions/CallbackDispatcher.kt
import app.serialization.SerializerLookup
// lines 68-68 of app/actions/CallbackDispatcher.kt
import app.sqlite.BoundStatement
// lines 69-69 of app/actions/CallbackDispatcher.kt
import app.sqlite.RowCursor
// lines 70-70 of app/actions/CallbackDispatcher.kt
import app.state.StateHolder
// lines 72-72 of app/actions/CallbackDispatcher.kt
import app.text.TextLayout
// lines 73-73 of app/actions/CallbackDispatcher.kt
import app.text.TextStyleSpec
// lines 74-74 of app/actions/CallbackDispatcher.kt
import app.tracking.LiveLocationCallback
// lines 75-75 of app/actions/CallbackDispatcher.kt
import app.zones.ZoneStorage
