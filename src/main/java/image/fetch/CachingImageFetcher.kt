/*
 * Supplies images to Glide as an InputStream, either from a copy kept on the device or from a
 * blocking OkHttp request. loadData derives the file name from the model's "modelId" header. On a
 * successful download it writes the body to that file through a peeked source, then hands the same
 * source to Glide. The call, response body and file stream are kept in fields so that cancel can
 * abort the request and cleanup can close what was opened.
 */
package image.fetch

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import compat.ColorCompat
import imagemodel.FetchModel
import app.logging.Logger2
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody
import okio.Sink
import okio.sink
import helpers.PermissionHelper

class CachingImageFetcher(
    val context: Context,
    val client: OkHttpClient,
    val model: FetchModel,
) : DataFetcher<InputStream> {
    @Volatile
    var call: Call? = null
    /**
     * A single loadData sets at most one of these two streams: the stored-file path sets
     * fileStream and returns, the network path sets responseBody.
     */
    var responseBody: ResponseBody? = null
    var fileStream: FileInputStream? = null

    // A stored copy is served when present; otherwise the image is downloaded and stored under the "modelId" header.
    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        var filename: String? = null
        // If several modelId headers exist, the last wins; with none, filename stays null, nothing
        // is stored and every load goes to the network.
        model.glideUrl.headers.forEach {
            if ("modelId" == it.key) {
                filename = it.value
            }
        }

        fun getImageFile(): File? {
            return filename?.let {
                // The public Pictures directory is used only with write permission and an API
                // level below 29; otherwise the app's private files directory is used, and either
                // way the "Picturebox" folder is created if missing.
                val directory = if (
                    ColorCompat.checkSelfPermission(
                        context, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT < 29
                ) {
                    File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        "Picturebox"
                    )
                } else {
                    File(context.filesDir, "Picturebox")
                }.apply {
                    if (!exists()) {
                        mkdirs()
                    }
                }
                // For example, modelId "42" maps to Picturebox/42.jpg.
                File(directory, "$it.jpg")
            }
        }

        val file = getImageFile()
        // A zero-length file counts as absent, so an empty earlier write is replaced by a fresh
        // download.
        if (file != null && file.exists() && file.length() > 0) {
            try {
                fileStream = FileInputStream(file)
                callback.onDataReady(fileStream)
                return
            } catch (e: FileNotFoundException) {
                callback.onLoadFailed(e)
                return
            }
        }

        val requestBuilder = Request.Builder().url(model.url())

        // modelId only names the local file and is not sent to the server.
        model.glideUrl.headers.forEach {
            if ("modelId" != it.key) {
                requestBuilder.addHeader(it.key, it.value)
            }
        }

        call = client.newCall(requestBuilder.build())
        call?.let {
            val response = try {
                // The request blocks the calling thread; an IOException, including one caused by
                // cancel, is reported as a load failure.
                it.execute()
            } catch (e: IOException) {
                callback.onLoadFailed(e)
                return
            }
            responseBody = response.body
            val responseCode = response.code
            // Only 2xx codes are used; a 404, for example, fails with "Request failed with code:
            // 404".
            if (responseCode in 200..299) {
                responseBody!!.source().let { bufferedSource ->
                    if (file != null && (!file.exists() || file.length() == 0L)) {
                        var byteSink: Sink? = null
                        try {
                            file.createNewFile()
                            byteSink =
                                FileOutputStream(file, false).sink()
                            // peek reads ahead without consuming, so the bytes copied to the file
                            // stay buffered in the source that is passed to Glide below.
                            bufferedSource.peek().readAll(byteSink)
                        } catch (e: IOException) {
                            // A failed write is logged and the partial file removed; the image is
                            // still delivered from the network.
                            Logger2.tag("CachingImageFetcher").error(e)
                            PermissionHelper.closeQuietly(byteSink)
                            file.delete()
                        } finally {
                            PermissionHelper.closeQuietly(byteSink)
                        }
                        // Asks the media scanner to index the newly written file.
                        if (file.exists() && file.length() > 0L) {
                            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
                                data = Uri.fromFile(file)
                                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            })
                        }
                    }
                    // The stream is delivered whether or not the write succeeded; the body stays
                    // open until cleanup.
                    callback.onDataReady(bufferedSource.inputStream())
                }
            } else {
                callback.onLoadFailed(
                    IOException(
                        "Request failed with code: ${
                            response.code
                        }"
                    )
                )
            }
        }
    }

    override fun cleanup() {
        PermissionHelper.closeQuietly(fileStream)
        PermissionHelper.closeQuietly(responseBody)
    }

    override fun cancel() {
        call?.cancel()
    }

    override fun getDataClass(): Class<InputStream> {
        return InputStream::class.java
    }

    override fun getDataSource(): DataSource {
        // Reported as REMOTE even when the image came from the stored file.
        return DataSource.REMOTE
    }
}
