package app.helper

import io.ktor.util.reflect.TypeInfo
import io.ktor.util.reflect.typeInfoImpl
import java.lang.reflect.Type
import kotlin.reflect.KClass
import kotlin.reflect.KType

// Ktor's type description of a body under the name the tracking call uses: hands on to io.ktor.util.reflect.typeInfoImpl.
object TrackingHelper {
    fun typeInfo(reifiedType: Type, kClass: KClass<*>, kType: KType): TypeInfo = typeInfoImpl(reifiedType, kClass, kType)
}
