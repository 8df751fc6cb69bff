package B6

import com.google.android.gms.maps.GoogleMap

/** The Maps SDK's GoogleMap.CancelableCallback under the name R8 gave it: a() is onFinish. */
interface a_2 : GoogleMap.CancelableCallback {
    fun a()

    override fun onFinish() = a()
}
