package net.zalmevex.android.update

import android.content.Context
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.account.ZalmevexServiceStarter
import com.google.common.util.concurrent.ListenableFuture
import livelocation.DispatchAdapter
import net.zalmevex.android.FamilonetApplication

class UpdateCheckWorker(context: Context, params: WorkerParameters) : ListenableWorker(context, params) {

	/** The graph's service starter, which schedules the next check. */
	val zalmevexServiceStarter: ZalmevexServiceStarter = FamilonetApplication
		.fromContext(context).appComponent.serviceStarterProvider.get()

	/**
	 * The returned future completes only when DispatchAdapter resolves the completer it is handed.
	 */
	override fun startWork(): ListenableFuture<Result> =
		@Suppress("UNCHECKED_CAST")
		CallbackToFutureAdapter.getFuture(DispatchAdapter(this, 24) as CallbackToFutureAdapter.Resolver<Result>)
}
