package app.zalmevex.map

import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * The new map's member list under the names SimpleMapActivity.onChanged uses: the sorted members,
 * diffed by user id. Its rows (DispatchingFunction kind 0) wait for the new map
 * (LocationTrackingFragment), so no view shows this list yet.
 */
class MemberListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val listDiffer = AsyncListDiffer(this, object : DiffUtil.ItemCallback<UserContainer>() {
        override fun areItemsTheSame(oldItem: UserContainer, newItem: UserContainer) = oldItem.user.id == newItem.user.id
        override fun areContentsTheSame(oldItem: UserContainer, newItem: UserContainer) =
            oldItem.state == newItem.state && oldItem.icon == newItem.icon && oldItem.user.name == newItem.user.name
    })

    override fun getItemCount() = listDiffer.currentList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        throw UnsupportedOperationException("the member rows are parked in DispatchingFunctionParked.kt (kind 0)")

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
}
