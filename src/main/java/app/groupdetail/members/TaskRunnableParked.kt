// Parked (not compiled; its include file leaves it out): the first-commit lines of the kinds
// that wait for classes not in the tree yet, moved here verbatim from the file named below.
// They go back in place once those classes exist.
// lines 75-91 of app/groupdetail/members/TaskRunnable.kt
            2 -> {
                val albumActivity = target as AlbumActivity

                // Any failure while cancelling is logged and ignored, including a null
                // albumSelector through !!, so the action mode, selection and empty view are still
                // updated.
                try {
                    albumActivity.albumSelector!!.cancel()
                    albumActivity.albumSelector = null
                } catch (e2: Exception) {
                    Logger2.warn(e2)
                }

                (payload as ActionMode).finish()
                albumActivity.gridAdapter.clearSelection()
                albumActivity.updateEmptyView()
            }
