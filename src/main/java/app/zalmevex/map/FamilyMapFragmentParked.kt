// Parked (not compiled; its include file leaves it out): first-commit lines of FamilyMapFragment,
// moved here verbatim from the file named below: Play services maps' Projection.toScreenLocation
// inlined (the projection's binder delegate, its parcels and ObjectWrapper: zza/zzc and the
// delegate's zzJ are obfuscated internals of the maps SDK, mapdelegate.ProjectionDelegate and
// objectwrapper.ObjectWrapper are not in the tree). FamilyMapFragment calls
// projection.toScreenLocation in their place.
// lines 14-14 of app/zalmevex/map/FamilyMapFragment.kt
import android.os.RemoteException
// lines 31-32 of app/zalmevex/map/FamilyMapFragment.kt
import com.google.android.gms.internal.maps.zza
import com.google.android.gms.internal.maps.zzc
// lines 35-35 of app/zalmevex/map/FamilyMapFragment.kt
import com.google.android.gms.maps.model.RuntimeRemoteException
// lines 60-60 of app/zalmevex/map/FamilyMapFragment.kt
import mapdelegate.ProjectionDelegate
// lines 83-83 of app/zalmevex/map/FamilyMapFragment.kt
import objectwrapper.ObjectWrapper
// lines 1347-1361 of app/zalmevex/map/FamilyMapFragment.kt
            val projection = googleMap!!.getProjection()
            val pixelPoint: Point
            try {
                val delegate: zza = projection.delegate as ProjectionDelegate
                val request = delegate.zza()
                zzc.zze(request, latLng)
                val reply = delegate.zzJ(2, request)
                val wrapper = ObjectWrapper.asInterface(reply.readStrongBinder())
                // The reply is recycled once the binder has been read, so nothing else may be read
                // from it after this line.
                reply.recycle()
                pixelPoint = ObjectWrapper.unwrap(wrapper) as Point
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
