/*
 * Lays out RecyclerView items in one horizontal, non-reversed row, while reporting that neither
 * direction can scroll, which disables touch scrolling.
 */
package net.zalmevex.android.review.google

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class CustomLayoutManager(context: Context) : LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
    override fun canScrollVertically() = false
    override fun canScrollHorizontally() = false
}
