/*
 * Holds a Java reflection Type, a KClass and an optional KType that describe one type, with value
 * equality over all three.
 */
package app.typeinfo

import app.typesource.TypeInfoSource
import java.lang.reflect.Type
import kotlin.reflect.KClass
import kotlin.reflect.KType

public class TypeInfo(
    override val reifiedType: Type,
    override val type: KClass<*>,
    override val kotlinType: KType?,
) : TypeInfoSource {

    /**
     * Two instances are equal only when the KClass, the Java type and the KType all match.
     * List<String> and List<Int> share a KClass but differ in the other two.
     */
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TypeInfo) return false

        if (type != other.type) return false
        if (reifiedType != other.reifiedType) return false
        if (kotlinType != other.kotlinType) return false

        return true
    }

    /**
     * Uses the same three fields as equals, with 31 as multiplier and 0 for a null kotlinType, so
     * equal instances hash alike.
     */
    public override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + reifiedType.hashCode()
        result = 31 * result + (kotlinType?.hashCode() ?: 0)
        return result
    }

    public override fun toString():String = "TypeInfo(type=$type, reifiedType=$reifiedType, kotlinType=$kotlinType)"
}
