package app.data

import app.circles.OnboardingRepository
import app.circles.UserInteractor
import kotlinx.coroutines.Job

/** The data layer's repositories on one user client. */
class Repositories(private val client: UserInteractor) {
    fun accountRepository(): AccountRepository = AccountRepository(OnboardingRepository(client.client, client.tracker))
}

fun repositoriesOf(client: UserInteractor): Repositories = Repositories(client)

/** The account's calls: deleting it on the backend (DELETE user/{id}/), told as success or not. */
class AccountRepository(private val repository: OnboardingRepository) {
    fun deleteAccount(userId: String, callback: (Boolean) -> Unit): Job =
        repository.deleteAccount(userId) { outcome -> callback(outcome is result.Success) }
}
