package cf

import bf.E_2
import java.io.IOException
import kotlin.jvm.internal.L_2

/**
 * @param kind 0: extended timestamp, 1: windows
 */
class ZipExtraTimes private constructor(
    val kind: Int,
    val reader: E_2,
    val modTime: L_2<Any?>,
    val accessTime: L_2<Any?>,
    val createTime: L_2<Any?>,
) : (Int, Long) -> Unit {
    /**
     * This parameter order (reader first) selects kind 0, the extended timestamp parser. It
     * differs from the other constructor only in the order of its first two arguments.
     */
    constructor(reader: E_2, modTime: L_2<Any?>, accessTime: L_2<Any?>, createTime: L_2<Any?>) :
        this(0, reader, modTime, accessTime, createTime)

    /**
     * This parameter order (modTime first) selects kind 1, the NTFS attribute parser. It ignores
     * every tag except 0x0001.
     */
    constructor(modTime: L_2<Any?>, reader: E_2, accessTime: L_2<Any?>, createTime: L_2<Any?>) :
        this(1, reader, modTime, accessTime, createTime)

    override fun invoke(tag: Int, size: Long) {
        when (kind) {
            0 -> {
                // Extended timestamp extra data (tag: 0x5455):
                // Value                  Size        Description
                // -----                  ----        -----------
                // (time)                 1 byte     bit 0           if set, modification time is present
                //                                   bit 1           if set, access time is present
                //                                   bit 2           if set, creation time is present
                //                                   bits 3-7        reserved for additional timestamps
                // (modification time)    4 bytes    Unix time field
                // (access time)          4 bytes    Unix time field
                // (creation time)        4 bytes    Unix time field
                if (tag == 0x5455) {
                    // At least the flag byte must be present before it is read.
                    if (size < 1)
                        throw IOException("bad zip: extended timestamp extra too short")
                    val flag: Int = reader.h().toInt()
                    val hasModTime = (flag and 1) == 1
                    val hasAccessTime = (flag and 2) == 2
                    val hasCreateTime = (flag and 4) == 4
                    var required = (if (hasModTime) 1 else 0) + (if (hasAccessTime) 1 else 0) + (if (hasCreateTime) 1 else 0)

                    // For example, flag 0x05 (modification and creation) needs 2 * 4 + 1 = 9
                    // bytes.
                    required = required * 4 + 1 // 4 bytes per time, plus the flag byte
                    if (size < required)
                        throw IOException("bad zip: extended timestamp extra too short")
                    // The times are read only after the size check, in bit order: modification,
                    // access, creation.
                    if (hasModTime) modTime.a = reader.u()
                    if (hasAccessTime) accessTime.a = reader.u()
                    if (hasCreateTime) createTime.a = reader.u()
                }

            }
            else -> {
                if (tag == 0x0001) {
                    // A non-null modTime means tag 0x0001 was already handled for this entry.
                    if (modTime.a != null) throw IOException("bad zip: NTFS extra attribute tag 0x0001 repeated")
                    // Three 8-byte values, read by x(), make exactly 24 bytes.
                    if (size != 24L) throw IOException("bad zip: NTFS extra attribute tag 0x0001 size != 24")

                    modTime.a = reader.x()
                    accessTime.a = reader.x()
                    createTime.a = reader.x()
                }
            }
        }
    }
}
