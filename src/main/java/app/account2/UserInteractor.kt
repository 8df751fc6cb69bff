/*
 * Declares the account operations on the backend: updating settings returns a Completable, while
 * updating the user and logging in report through an Action and a ValueConsumer and return a
 * Disposable for cancelling the work.
 */
package app.account2

import callbacks2.Action
import callbacks2.ValueConsumer
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import net.zalmevex.backend.api.dto.SettingsModel
import net.zalmevex.backend.api.dto.UpdateUserModelRequest

/** The signed-in user's account: their user and settings on the backend. */
interface UserInteractor {
    fun updateSettings(userId: String, settings: SettingsModel): Completable
    fun updateUserWithCallbacks(request: UpdateUserModelRequest, action: Action, exceptionConsumer: ValueConsumer): Disposable
    fun login(userId: String, authId: String?, autoLogin: Boolean, authenticating: Boolean, action: Action, exceptionConsumer: ValueConsumer): Disposable
}
