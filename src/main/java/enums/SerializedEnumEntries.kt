package enums

import enumsupport.enumEntries
import java.io.Serializable

// Serialization proxy: keeps only the enum class and rebuilds the entries when read back.
class SerializedEnumEntries<E : Enum<E>>(val enumClass: Class<E>) : Serializable {
    @Suppress("UNCHECKED_CAST")
    constructor(entries: Array<E>) : this(entries::class.java.componentType!! as Class<E>)

    private fun readResolve(): Any = enumEntries(enumClass.enumConstants)

    companion object {
        private const val serialVersionUID: Long = 0
    }
}
