// Parked (not compiled; its include file leaves it out): the first-commit lines of the kinds
// that wait for classes not in the tree yet, moved here verbatim from the file named below.
// They go back in place once those classes exist.
// lines 4-13 of app/zalmevex/dispatch/ActionRunner.kt
import app.album.PhotoGridItem
import app.albums.AlbumRepository
import app.albums.AlbumRepositoryImpl
import app.albums.CompletionBridge
import app.albumtasks.AlbumTask
import app.albumui.AlbumActions
import app.circles.CircleMemberJob
import app.coroutines.BackgroundScope
import app.di.Components
import app.dialogs.LoadingDialog
// lines 15-18 of app/zalmevex/dispatch/ActionRunner.kt
import app.groupdetail.CircleMemberCallback
import app.groupmenu.MemberMenu
import app.host.ActivityRef
import app.jobs.JobTracker
// lines 21-22 of app/zalmevex/dispatch/ActionRunner.kt
import app.memberlist.MemberListener
import app.rx.DefaultHandlers
// lines 114-155 of app/zalmevex/dispatch/ActionRunner.kt
            3 -> {
                val wrapper = receiver as MemberMenu
                // The menu's holder must be an ActivityRef hosting a GroupDetailsActivity.
                val groupActivity = (wrapper.holder as ActivityRef).activity as GroupDetailsActivity
                val dialog = LoadingDialog.show(groupActivity)
                val repository = Components.of(groupActivity).circleRepository()
                val date = groupActivity.circle.getId()
                val owner = argument as UserModel
                val userId = owner.getId()
                // The loading dialog is handed to the callback. This branch never closes it.
                val userModel = CircleMemberCallback(wrapper, owner, dialog, wrapper.listener as MemberListener)
                val weight = BackgroundScope().launch(block = CircleMemberJob(repository, userId, date, userModel))
                JobTracker.track(groupActivity.jobs, weight)
                return Unit
            }
            4 -> {
                val selectedThumbnails = receiver as AlbumActivity
                val thumbnailItem = argument
                selectedThumbnails.loadingDialog = LoadingDialog.show(selectedThumbnails)
                val data = HashMap<Any?, Any?>()
                val groupKey = selectedThumbnails.albumId
                val postDeleteAction = selectedThumbnails.photosAdapter
                val selectedItems = postDeleteAction.selectedPositions
                // Photo ids for the selected positions go under the album id, so the task receives
                // a map with one entry.
                val thumbnails = ArrayList<Any?>(selectedItems.size)
                for (index in selectedItems) {
                    thumbnails.add((postDeleteAction.items.get(index) as PhotoGridItem).photo.id)
                }
                data[groupKey] = thumbnails
                val repository = selectedThumbnails.albumRepositoryProvider.get() as AlbumRepository
                val postDeleteAction2 = AlbumActions(2, selectedThumbnails, thumbnailItem as ActionMode)
                val aggregationBoost = repository as AlbumRepositoryImpl
                val boost = AlbumTask(1, aggregationBoost, data)
                val aggregation = ab.d_2(boost, 3).d(aggregationBoost.scheduler)
                val postDeleteAction3 = CompletionBridge(postDeleteAction2, 1)
                val errorHandler = DefaultHandlers(14)
                val day = Za.d_2(postDeleteAction3, errorHandler)
                aggregation.f(day)
                selectedThumbnails.disposables.d(day)
                return Unit
            }
