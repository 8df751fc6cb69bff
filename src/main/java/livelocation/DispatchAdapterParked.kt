// Parked (not compiled; its include file leaves it out): the first-commit lines of the roles that
// nothing in the build creates (the on-device model download, the photo pick, the contacts-permission
// results, the SQLite open-helper factory, the push-token source and the task continuation R8 merged in),
// moved here verbatim from the file named below. They go back once their classes exist.
// import lines of livelocation/DispatchAdapter.kt
import analytics.AnalyticEvent
import android.content.Context
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import contactinvite.ContactInviteFragment
import app.paywall3.ContactPickerFragment
import paywall.ContactsFragment
import contactsearch.ContactSearchFragment
import continuation.ContinuationResult
import crashshield.CrashGuard
import dbcallback.OpenHelperCallback
import dbconfig.OpenHelperConfiguration
import downloads.DownloadCallback
import downloads.DownloadTask
import emitters.ResultEmitter
import eventparams.EventParams
import images.BitmapCallback
import imaging.BitmapEncoding
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import java.util.HashMap
import kotlin.text.Charsets
import livetracking.ModelFileHandler
import models.ModelFiles
import models.ModelTask
import models.ModelWeights
import models.WeightTensor
import org.json.JSONObject
import photo.PhotoPicker
import pushtoken.PushTokenSource
import reactive.StreamSource
import results.ResultCallback
import sqlite.OpenHelper
import sqlite.OpenHelperFactory
import sqliteframework.FrameworkOpenHelper
import tokenfailure.TokenFailureListener
// lines 66-68 of livelocation/DispatchAdapter.kt
) : ValueConsumer<Any?>, ValueFunction<Any?, Any?>, ValuePredicate<Any?>, BitmapCallback<Any?>,
    DownloadCallback, OpenHelperFactory, ResultCallback<Any?>, SuccessContinuation<Any?, Any?>,
    FutureResolver<Any?>, StreamSource<Any?> {
// lines 70-204 of livelocation/DispatchAdapter.kt
    // Loads the downloaded model weights and hands them to every pending model task.
    override fun onDownloaded(file: File) {
        // The target must be the list of pending model tasks; each one is given the merged weights
        // below.
        val modelRecords = target as ArrayList<ModelTask>
        // A null result means the file was unreadable or malformed, and then no task is touched.
        val models = parseModelFile(file)
        val mergeModels: HashMap<String, WeightTensor>? =
            if (models == null) null else run {
                val map = HashMap<String, WeightTensor>()
                val keyMapping: Map<String, String>? =
                    if (CrashGuard.isCrashing(ModelWeights::class.java)) null
                    else try {
                        ModelWeights.keyMapping
                    } catch (error: Throwable) {
                        CrashGuard.handleThrowable(ModelWeights::class.java, error)
                        null
                    }
                for ((name, tensor) in models) {
                    // Mapped keys replace the file's keys; a missing mapping drops the whole result.
                    val key: String =
                        if (keyMapping != null && keyMapping.containsKey(name)) keyMapping[name] ?: return@run null
                        else name
                    map[key] = tensor
                }
                map
            }
        if (mergeModels != null) {
            // If the weights cannot be built, the tasks are neither downloaded nor notified.
            val inferenceCallback = try {
                ModelWeights(mergeModels)
            } catch (e: Exception) {
                null
            }
            if (inferenceCallback != null) {
                for (task in modelRecords) {
                    // Rule files are named per task name and version, so a new version never
                    // reuses an older file.
                    val fileName = "${task.name}_${task.version}_rule"
                    val handler = ModelFileHandler(12, task, inferenceCallback)
                    val ruleFile = File(ModelFiles.getModelDirectory(), fileName)
                    val downloadUrl = task.downloadUrl
                    // Download only when a URL is given and the file is not already cached.
                    // Otherwise the handler gets the local path, even if that file does not exist.
                    if (downloadUrl != null && !ruleFile.exists()) {
                        DownloadTask(downloadUrl, ruleFile, handler).execute()
                        // The download reports back to the same handler, so skipping ahead keeps
                        // it from being invoked twice for one task.
                        continue
                    }
                    handler.onDownloaded(ruleFile)
                }
            }
        }
    }

    /**
     * Reads a model file: a little-endian header length, a JSON header mapping
     * each tensor name to its shape, then the float weights in sorted name order.
     */
    private fun parseModelFile(file: File): HashMap<String, WeightTensor>? {
        // While ModelFiles is marked as crashing, parsing is skipped and null is returned.
        if (CrashGuard.isCrashing(ModelFiles::class.java)) return null
        try {
            try {
                val fileInputStream = FileInputStream(file)
                // The buffer size comes from available(), and the whole file is read into memory
                // at once.
                val available = fileInputStream.available()
                val dataInputStream = DataInputStream(fileInputStream)
                val bytes = ByteArray(available)
                dataInputStream.readFully(bytes)
                dataInputStream.close()
                // A file too short to hold the 4-byte header length is rejected.
                if (available < 4) return null
                val byteBuffer = ByteBuffer.wrap(bytes, 0, 4)
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
                // Example: bytes 20 00 00 00 give a header length of 32, so the JSON spans bytes
                // 4..35 and the weights start at 36.
                val payloadLen = byteBuffer.int
                var offset = 4 + payloadLen
                // The header must fit in the file. A negative length makes the String constructor
                // throw, which also ends in null.
                if (available < offset) return null
                val header = JSONObject(String(bytes, 4, payloadLen, Charsets.UTF_8))
                val names = header.names()
                val length = names.length()
                val keyNames = arrayOfNulls<String>(length)
                for (i in 0 until length) {
                    keyNames[i] = names.getString(i)
                }
                // Weights are stored in sorted name order, so the keys are sorted and the JSON key
                // order does not matter.
                if (length > 1) Arrays.sort(keyNames)
                val hashMap = HashMap<String, WeightTensor>()
                for (keyName in keyNames) {
                    // Every slot was filled above, so this only satisfies the nullable array type.
                    if (keyName == null) continue
                    val shapeArray = header.getJSONArray(keyName)
                    val shapeLength = shapeArray.length()
                    val shape = IntArray(shapeLength)
                    // An empty shape gives a count of 1, which is read as a single float.
                    var elementCount = 1
                    for (i in 0 until shapeLength) {
                        val dim = shapeArray.getInt(i)
                        shape[i] = dim
                        elementCount *= dim
                    }
                    // Each weight is a 4-byte little-endian float. For example, shape [2, 3] gives
                    // 6 floats, which is 24 bytes.
                    val weightLength = elementCount * 4
                    val end = offset + weightLength
                    // A truncated tensor discards the whole map, not just that entry.
                    if (end > available) {
                        return null
                    }
                    val byteBuffer2 = ByteBuffer.wrap(bytes, offset, weightLength)
                    byteBuffer2.order(ByteOrder.LITTLE_ENDIAN)
                    val tensor = WeightTensor(shape)
                    byteBuffer2.asFloatBuffer().get(tensor.data, 0, elementCount)
                    hashMap[keyName] = tensor
                    // The tensors are packed back to back, so the next one starts where this one
                    // ends.
                    offset = end
                }
                return hashMap
            } catch (e: Exception) {
                return null
            }
        } catch (error: Throwable) {
            CrashGuard.handleThrowable(ModelFiles::class.java, error)
            return null
        }
    }

// lines 213-216 of livelocation/DispatchAdapter.kt
    override fun then(selector: Any?): Task<Any?> {
        return Tasks.forResult<Any?>(target as ContinuationResult)
    }

// lines 256-336 of livelocation/DispatchAdapter.kt
    /**
     * The pick always finishes, but a null bitmap leaves the photo state unchanged.
     */
    override fun onBitmapResult(`object`: Any?) {
        val bitmap = `object` as Bitmap?
        val picker = target as PhotoPicker
        if (bitmap != null) {
            picker.photoState.update(BitmapEncoding.encode(bitmap))
            picker.refresh()
        }
        picker.finishPick()
    }

    /**
     * The kind picks the fragment type: 19 is contacts, 20 is the picker, 21 is invite, and any
     * other kind is search. Each one tracks the same event.
     */
    override fun onResult(`object`: Any?) {
        val granted = `object` as Boolean
        when (kind) {
            19 -> {
                val fragment = target as ContactsFragment
                if (granted) {
                    fragment.onContactsPermissionGranted()
                    fragment.analytic.track(AnalyticEvent("contact_library_popup_pressed", EventParams.of("answer", "granted")))
                } else {
                    fragment.analytic.track(AnalyticEvent("contact_library_popup_pressed", EventParams.of("answer", "not_granted")))
                }
            }
            20 -> {
                val fragment = target as ContactPickerFragment
                if (granted) {
                    fragment.onContactsPermissionGranted()
                    fragment.analytic.track(AnalyticEvent("contact_library_popup_pressed", EventParams.of("answer", "granted")))
                } else {
                    fragment.analytic.track(AnalyticEvent("contact_library_popup_pressed", EventParams.of("answer", "not_granted")))
                }
            }
            21 -> {
                val fragment = target as ContactInviteFragment
                if (granted) {
                    fragment.onContactsPermissionGranted()
                    fragment.analytic.track(AnalyticEvent("contact_library_popup_pressed", EventParams.of("answer", "granted")))
                } else {
                    fragment.analytic.track(AnalyticEvent("contact_library_popup_pressed", EventParams.of("answer", "not_granted")))
                }
            }
            else -> {
                val fragment = target as ContactSearchFragment
                if (granted) {
                    fragment.onContactsPermissionGranted()
                    fragment.analytic.track(AnalyticEvent("contact_library_popup_pressed", EventParams.of("answer", "granted")))
                } else {
                    fragment.analytic.track(AnalyticEvent("contact_library_popup_pressed", EventParams.of("answer", "not_granted")))
                }
            }
        }
    }

    override fun create(configuration: OpenHelperConfiguration): OpenHelper {
        val context = target as Context
        // A missing callback or an empty name fails right away, before any helper is built.
        val callback = configuration.callback as OpenHelperCallback?
            ?: throw IllegalArgumentException("Must set a callback to create the configuration.")
        val str = configuration.name as String?
        if (str == null || str.length == 0) {
            throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
        }
        OpenHelperConfiguration(context, str, callback, true, true)
        return FrameworkOpenHelper(context, str, callback, true, true)
    }

    override fun subscribe(emitter: ResultEmitter<Any?>) {
        val source = target as PushTokenSource
        // Both completion and failure of the token request are routed to the emitter through the
        // source.
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener(com.google.firebase.messaging.f_2(2, emitter, source))
            .addOnFailureListener(TokenFailureListener(source, emitter))
    }

