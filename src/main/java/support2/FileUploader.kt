/*
 * Zips each log file kept by the release tree, when that tree is a FileLoggingTree, and starts an
 * upload of each zip to a per-user folder in Firebase Storage. It then deletes both the zip and
 * the original log. uploadFiles drives the loop, and zip packs one file into a single-entry
 * archive, returning null so that the loop skips a file it could not pack.
 */
package support2

import android.app.Application
import android.net.Uri
import appsetup.ApplicationType
import com.google.firebase.storage.FirebaseStorage
import app.logging.LogTree
import app.logging.Logger2
import app.logviewer.FileLoggingTree
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class FileUploader(
    val application: Application,
    val applicationType: ApplicationType,
    debugTree: LogTree,
    val releaseTree: LogTree
) {

    /**
     * Resolved on first use without locking. It is null when the release tree is another kind of
     * LogTree, and uploadFiles treats that as having no files.
     */
    val fileProvider =
        lazy(LazyThreadSafetyMode.NONE) { releaseTree as? FileLoggingTree }

    fun uploadFiles(userId: String?) {
        val filesList = fileProvider.value?.existingLogFiles() ?: emptyList()
        if (filesList.isEmpty() || userId.isNullOrEmpty()) {
            // user has not logged in or there are no files
            Logger2.warn("[FO] uploadFiles: filesList or userId is null or empty")
            return
        }

        val inSdf = SimpleDateFormat("yyyy-MM-dd hh:mm", Locale.getDefault())
        filesList.forEach {
            val filePath = it.absolutePath
            // The zip name gets the current time, to the minute, as a prefix and loses the log's
            // extension. For example, app.log becomes "<time>_app.zip" in the same folder as the
            // log.
            val fileName = "${inSdf.format(Date())}_${it.name}"
            val sourceFilePath = File(filePath).parent + "/${
                if (fileName.contains(".")) fileName.substring(
                    0,
                    fileName.lastIndexOf(".")
                ) else fileName
            }.zip"

            // zipping failed, nothing to upload
            val zipPath = zip(filePath, sourceFilePath) ?: return@forEach

            val reference = FirebaseStorage.getInstance()
                .getReferenceFromUrl("gs://storage-bucket.example/ContactSupport/$userId")
            val fileUri = Uri.fromFile(File(zipPath))
            reference
                .child(fileUri.lastPathSegment!!)
                .putFile(fileUri)

            // Both the zip and the source log are removed after putFile is called, and the debug
            // line reports whether each delete succeeded.
            var deleted = File(zipPath).delete()
            Logger2.debug("[FO] was file '$filePath' deleted = ${File(filePath).delete()}, was file '$zipPath' deleted = $deleted")
        }

        Logger2.debug("[FO] uploadFiles END")

    }

    /**
     * Zips [source] into [destination]; returns [destination], or null if zipping failed.
     */
    private fun zip(source: String, destination: String): String? {
        val bufferSize = 2048
        var output: ZipOutputStream? = null
        var input: BufferedInputStream? = null
        val data = ByteArray(bufferSize)
        try {
            output = ZipOutputStream(BufferedOutputStream(FileOutputStream(destination)))
            input = BufferedInputStream(FileInputStream(source), bufferSize)
            // The entry is named by the text after the last "/", so the archive holds the log
            // under its plain file name.
            val entry = ZipEntry(source.substring(source.lastIndexOf("/") + 1))
            output.putNextEntry(entry)
            var count: Int
            // Copies up to 2048 bytes per pass until read returns -1 at the end of the file.
            while (input.read(data, 0, bufferSize).also { count = it } != -1) {
                output.write(data, 0, count)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            // Closes the input first and then the output, which also finishes the zip entry. A
            // failure while closing makes the method return null.
            try {
                input?.close()
                output?.close()
            } catch (ioe: IOException) {
                Logger2.error(ioe, "Error when closing zip stream")
                return null
            }

        }
        return destination
    }


}
