/*
 * Checks UriValidator against a content provider class that is registered under two authorities
 * inside the test. The provider answers getType by the URI's last path segment and holds no data.
 * validateSource is called directly: accepted URIs must not throw, and refused ones must throw
 * SecurityException. A loader from createLoader is then applied to one accepted and one refused
 * URI, and its Single's value or error is checked.
 */
package circles

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.image.picker.UriValidator
import io.reactivex.Single
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PictureUriTest {

    /** A gallery that answers each path's type: "photo" is a JPEG, anything else text. */
    class Gallery : ContentProvider() {
        /**
         * install registers the provider under media.gallery and gives its photo URI a readable
         * stream, returning that URI.
         */
        companion object {
            /** The gallery on the device, its photo (returned) reading as a small JPEG. */
            fun install(context: Context): Uri {
                Robolectric.setupContentProvider(Gallery::class.java, "media.gallery")
                val photo = Uri.parse("content://media.gallery/images/photo")
                // The supplier runs on each open of the URI, so every read gets a fresh stream of
                // an 8 by 8 bitmap compressed to JPEG at quality 90.
                shadowOf(context.contentResolver).registerInputStreamSupplier(photo) {
                    val jpeg = ByteArrayOutputStream()
                    Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg)
                    jpeg.toByteArray().inputStream()
                }
                return photo
            }
        }
        override fun onCreate() = true
        override fun getType(uri: Uri) = if (uri.lastPathSegment == "photo") "image/jpeg" else "text/plain"
        /**
         * The remaining provider operations return no rows or URIs and report zero changed rows.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun onlyOtherAppsContentImagesArePicked() {
        Robolectric.setupContentProvider(Gallery::class.java, "media.gallery")
        // The same provider class also answers for the app's own fileprovider authority, so URIs
        // under the app's package resolve to a type as well.
        Robolectric.setupContentProvider(Gallery::class.java, context.packageName + ".fileprovider")
        val photo = Uri.parse("content://media.gallery/images/photo")
        val ownPhoto = Uri.parse("content://${context.packageName}.fileprovider/camera/photo")

        // The third argument decides whether the app's own fileprovider URIs pass: ownPhoto is
        // accepted here with true and refused below with false.
        UriValidator.validateSource(context, photo, false)
        UriValidator.validateSource(context, ownPhoto, true)
        // A null URI fails with NullPointerException, not SecurityException.
        assertThrows(NullPointerException::class.java) { UriValidator.validateSource(context, null, false) }
        // Each of these is refused with SecurityException. They are a file URI, a content URI
        // without an authority, the app's own URI when own URIs are not allowed, and a gallery URI
        // whose type is text.
        for (refused in listOf(
            Uri.parse("file:///sdcard/DCIM/photo.jpg"),
            Uri.parse("content:///images/photo"),
            ownPhoto,
            Uri.parse("content://media.gallery/notes/readme"),
        )) {
            assertThrows(SecurityException::class.java) { UriValidator.validateSource(context, refused, false) }
        }

        // The loader hands an accepted picture on and turns a refused one into the stream's error.
        val loader = UriValidator().createLoader(context, false)
        // An accepted URI comes back unchanged as the Single's value.
        assertEquals(photo, (loader.apply(photo) as Single<*>).blockingGet())
        (loader.apply(ownPhoto) as Single<*>).test().assertError(SecurityException::class.java)
    }
}
