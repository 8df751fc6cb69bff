/*
 * Task completion listener that closes the analyzed ImageProxy whatever the outcome. Both kinds
 * close it, and the task's result is never read.
 */
package app.scan

import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class ImageCloseListener(
    val image: ImageProxy,
    val kind: Int,
) : OnCompleteListener<List<Barcode>> {
    override fun onComplete(task: Task<List<Barcode>>) {
        when (kind) {
            0 -> image.close()
            else -> image.close()
        }
    }
}
