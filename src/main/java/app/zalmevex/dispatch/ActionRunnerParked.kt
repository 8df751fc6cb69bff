// Parked (not compiled; its include file leaves it out): the first-commit lines of the kinds
// that wait for classes not in the tree yet, moved here verbatim from the file named below.
// They go back in place once those classes exist.
// lines 4-9 of app/zalmevex/dispatch/ActionRunner.kt (13: app.dialogs.LoadingDialog is back in the class)
import app.album.PhotoGridItem
import app.albums.AlbumRepository
import app.albums.AlbumRepositoryImpl
import app.albums.CompletionBridge
import app.albumtasks.AlbumTask
import app.albumui.AlbumActions
// line 22 of app/zalmevex/dispatch/ActionRunner.kt
import app.rx.DefaultHandlers
// lines 129-155 of app/zalmevex/dispatch/ActionRunner.kt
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
