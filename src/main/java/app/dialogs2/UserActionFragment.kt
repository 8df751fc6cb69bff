/*
 * Dialog for locating one user. onCreate takes the repository and data store from the application
 * component and builds a LocateViewModel for the "user_id" argument, which the title, button label
 * and confirm action then read. If that id belongs to the current user, the dialog offers to stop
 * sharing; otherwise it names the user, and confirming sends a PreciseLocationRequest.
 * onViewCreated subscribes to three model slots, and onDestroyView calls f() on both the model's
 * and this fragment's disposables. onCreate must run first, because the text getters read the
 * lateinit model.
 */
package app.dialogs2

import app.account2.ConsistencyRepository
import app.continuation.FunctionInvoker
import app.listeners.ModelCallback
import app.map.TaskRunner
import android.os.Bundle
import android.view.View
import dialog.CallbackLambda
import livelocation.DispatchAdapter
import locate.LocateViewModel
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R
import net.zalmevex.android.model.UserModel
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.backend.api.dto.PreciseLocationRequest
import delegation.DelegatingHolder
import java.util.NoSuchElementException

class UserActionFragment : ActionDialogFragment() {
  lateinit var consistencyInteractor: ConsistencyRepository
  val disposables = Ta.b_2()
  lateinit var dataStore: DataStore
  /**
   * Built in onCreate; every getter and onConfirm read it, so calling them before onCreate throws
   * UninitializedPropertyAccessException.
   */
  lateinit var model: LocateViewModel

  override fun getButtonLabel(): String {
    val model = model
    val activity = model.dataStore.getCurrentUser()
    // With no current user the left side is null, so it matches only when userId is null too.
    return if (activity?.getId() == model.userId) {
      model.holder.getStringOrEmpty(
          R.string.stop_sharing
      )
    } else {
      model.holder.getStringOrEmpty(
          R.string.see_location
      )
    }
  }

  override fun getMessage(): String = getString(
      R.string.alert_locate_info
  )

  override fun getTitle(): String {
    val model = model
    val dataStore = model.dataStore
    val myUser = dataStore.getCurrentUser()
    val title = if (myUser?.getId() == model.userId) {
      model.holder.getStringOrEmpty(
          R.string.alert_locate_title_your
      )
    } else {
      val users = dataStore.getUsers()
      var result: UserModel? = null
      for (user in users) {
        if (user.getId() == model.userId) {
          result = user
          break
        }
      }
      // An id missing from getUsers() throws here, so onViewCreated fails rather than showing a
      // title without a name.
      if (result == null) {
        throw NoSuchElementException("Collection contains no element matching the predicate.")
      }
      val name = result.getName()
      // Formats the title with the user's name; empty once the context is gone.
      model.holder.contextRef.get()?.getString(
          R.string.alert_locate_title, name
      ) ?: ""
    }
    return title
  }

  public override fun onConfirm() {
    val model = model
    val dataStore = model.dataStore
    // This check is the same as in the getters: only another user's id leads to a request, and the
    // current user's own id takes the else branch.
    if (dataStore.getCurrentUser()?.getId() != model.userId) {
      // The !! throws if the "user_id" argument was absent.
      val userId = model.userId!!
      val interactor = model.consistencyInteractor
      val request = PreciseLocationRequest(userId)
      // Sends the precise location request; the subscription is kept by the model.
      val completable = ab.d_2(
          TaskRunner(27, interactor, request), 0
      )
      val observer = Za.d_2(
          ModelCallback(
              model, 20
          ), DispatchAdapter(
              CallbackLambda(
                  model, 9,
              ), 16
          )
      )
      completable.f(observer)
      model.disposables.d(
          observer
      )
    } else {
      // This branch passes true to trackingSlot and preciseSlot, whose subscribers from
      // onViewCreated dismiss the dialog and open the settings page.
      val models = model
      models.trackingSlot.c(
          true
      )
      models.preciseSlot.c(
          true
      )
    }
  }

  public override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val component = FamilonetApplication.fromFragment(
        this
    ).component
    consistencyInteractor = component.getUserRepository()
    // The provider returns Any?, so a value that is not a DataStore fails here with a cast error.
    dataStore = component.dataStoreProvider.get() as DataStore
    val holder = DelegatingHolder(
        requireActivity()
    )
    val userRepository = consistencyInteractor
    val requireArguments = requireArguments()
    // Bundle.getString returns null when the key is absent, and that null is stored in the model
    // as is.
    val userId = requireArguments.getString(
        "user_id"
    )
    model = LocateViewModel(
        holder, userRepository, userId, dataStore
    )
  }

  public override fun onDestroyView() {
    super.onDestroyView()
    // The model's disposables hold the confirm request subscription, and the fragment's own hold
    // the three slot subscriptions.
    model.disposables.f()
    disposables.f()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // The super call fills the views before any slot can fire and dismiss the dialog.
    super.onViewCreated(view, savedInstanceState)
    // Each slot is observed on the scheduler from AndroidSchedulers.mainThread(). trackingSlot dismisses the dialog,
    // preciseSlot opens the settings page, and messageSlot calls makeText.
    val scheduler = io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()
    val observable = model.trackingSlot.g(scheduler)
    val new = Za.h_2(
        DispatchAdapter(
            DialogResultCallback(
                this, 0
            ), 13
        ), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING
    ).also {
      observable
          .i(it)
    }
    val scheduler2 = io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()
    val observable2 = model.preciseSlot.g(scheduler2)
    val new2 = Za.h_2(
        DispatchAdapter(
            DialogResultCallback(
                this, 1
            ), 14
        ), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING
    ).also {
      observable2
          .i(it)
    }
    val scheduler3 = io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()
    val observable3 = model.messageSlot.g(scheduler3)
    val new3 = Za.h_2(
        DispatchAdapter(
            FunctionInvoker(1, this, UserActionFragment::class.java, "makeText", "makeText(I)V", 0, 15),
            15
        ), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING
    ).also {
      observable3
          .i(it)
    }
    // All three slot subscriptions go into the fragment's disposables, not the model's.
    disposables.e(
        new,
        new2, new3
    )
  }
}
