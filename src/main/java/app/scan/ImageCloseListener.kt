package app.scan

import E.f0_2
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class ImageCloseListener(
    val image: f0_2,
    val kind: Int,
) : OnCompleteListener<Any> {
    override fun onComplete(task: Task<Any>) {
        when (kind) {
            // Both kinds close the image, whatever the task's outcome.
            0 -> image.close()
            else -> image.close()
        }
    }
}
