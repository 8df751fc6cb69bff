/*
 * Defines a completion handler node that lives in a coroutine job's handler list or, as a lone
 * handler, is the job's state itself. release undoes that registration with compare-and-set loops:
 * it resets the state to the empty active state when the node is the state, or else marks its next
 * link as removed. job must be assigned before release, getParent or toString is used.
 */
package app.continuation

import linkedlist.LinkedNode
import coroutines.RemovedMarker

abstract class JobNode : LinkedNode(), CompletionListener, Releasable, PendingState {
    /**
     * Assigned after construction; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var job: CoroutineJob

    /** Unlinks this node from its job's handler list, or clears the job state when this node is the state itself. */
    final override fun release() {
        val owner = job
        while (true) {
            val state = owner.stateValue()
            if (state !is JobNode) {
                // A state with a node list means this node sits in that list; any other state that
                // is not a node leaves nothing to unlink.
                if (state is PendingState && state.nodeList() != null) {
                    while (true) {
                        val next = nextNode()
                        // A marker as next means the node is already unlinked, and a link to
                        // itself means it is not in a list.
                        if (next is RemovedMarker) {
                            return
                        }
                        if (next === this) {
                            return
                        }
                        val successor = next as LinkedNode
                        val removedRefUpdater = LinkedNode.removedRefUpdater
                        var marker = removedRefUpdater.get(successor) as RemovedMarker?
                        if (marker == null) {
                            marker = RemovedMarker(successor)
                            removedRefUpdater.set(successor, marker)
                        }
                        do {
                            val nextUpdater = LinkedNode.nextUpdater
                            // The CAS is retried only while next is unchanged; if another thread
                            // changed it, the outer loop reads next again.
                            if (nextUpdater.compareAndSet(this, next, marker)) {
                                successor.finishRemoval()
                                return
                            }
                        } while (nextUpdater.get(this) === next)
                    }
                }
                return
            }
            // Another node as state means this one is no longer registered.
            if (state !== this) {
                break
            }
            val emptyState = Coroutines.emptyActiveState
            do {
                val stateUpdater = CoroutineJob.stateUpdater
                if (stateUpdater.compareAndSet(owner, state, emptyState)) {
                    return
                }
            } while (stateUpdater.get(owner) === state)
        }
    }

    /**
     * A node never holds a list, which keeps a lone-node state apart from a list state.
     */
    final override fun nodeList(): HandlerList? = null

    open fun getParent(): JobParent = job

    final override val isActive: Boolean
        get() = true

    final override fun toString(): String =
        javaClass.simpleName + "@" + Coroutines.hexAddress(this) + "[job@" + Coroutines.hexAddress(job) + "]"
}
