package net.zalmevex.android.update

import android.content.Context
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.account.ZalmevexServiceStarter
import app.account.versionInfo
import com.google.common.util.concurrent.ListenableFuture
import livelocation.DispatchAdapter
import net.zalmevex.android.FamilonetApplication

class UpdateCheckWorker(context: Context, params: WorkerParameters) : ListenableWorker(context, params) {

	/**
	 * The `as` cast throws at construction if versionInfo yields anything other than a
	 * ZalmevexServiceStarter.
	 */
	private val updateChecker: ZalmevexServiceStarter = FamilonetApplication
		.fromContext(context).appComponent.versionInfo.get() as ZalmevexServiceStarter

	/** The service starter, which schedules the next check (DispatchAdapter kind 24 reads it). */
	val zalmevexServiceStarter: ZalmevexServiceStarter
		get() = updateChecker

	/**
	 * The returned future completes only when DispatchAdapter resolves the completer it is handed.
	 */
	override fun startWork(): ListenableFuture<Result> =
		@Suppress("UNCHECKED_CAST")
		CallbackToFutureAdapter.getFuture(DispatchAdapter(this, 24) as CallbackToFutureAdapter.Resolver<Result>)
}
