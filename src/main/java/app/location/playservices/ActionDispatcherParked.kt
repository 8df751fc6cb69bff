// Parked (not compiled; its include file leaves it out): the first-commit lines of the kinds
// that wait for classes not in the tree yet, moved here verbatim from the file named below.
// They go back in place once those classes exist.
// lines 3-4 of app/location/playservices/ActionDispatcher.kt
import adapters.AdapterOwner
import adapters.CallbackDispatcher
// lines 10-10 of app/location/playservices/ActionDispatcher.kt
import bf.N_2
// lines 16-18 of app/location/playservices/ActionDispatcher.kt
import java.io.IOException
import java.net.URI
import java.util.Collections
// lines 20-20 of app/location/playservices/ActionDispatcher.kt
import kotlin.collections.CollectionsKt
// lines 23-23 of app/location/playservices/ActionDispatcher.kt
import kotlin.text.StringsKt
// lines 74-78 of app/location/playservices/ActionDispatcher.kt
            5 -> {
                target as AdapterOwner
                val source = gc.a_2((CallbackDispatcher(3)))
                r9.b_2(source, arrayOf<s9.c_2>(target.delegate))
            }
// lines 101-260 of app/location/playservices/ActionDispatcher.kt
            8 -> {
                // Collects resource roots from class directories and from jars found through their manifests.
                target as cf.d_2
                // Looking up the empty name yields each classpath root; only file URLs, meaning
                // class directories, are kept.
                val resources = target.b.getResources("")
                val classpathEntries = Collections.list(resources)
                    .mapNotNull { classRoot ->
                        if (classRoot.protocol == "file") {
                            target.c to Z4.f_2.m(File(classRoot.toURI()))
                        } else {
                            null
                        }
                    }
                val jarResources = target.b.getResources("META-INF/MANIFEST.MF")
                val jarEntries = Collections.list(jarResources).mapNotNull { url ->
                    val manifestPath = url.toString()
                    // Only manifests inside local jars count; other URL schemes are dropped.
                    if (!kotlin.text.t_2.o(manifestPath, "jar:file:", false)) {
                        return@mapNotNull null
                    }

                    // Manifests without a "!" separator are skipped. For
                    // "jar:file:/a/b.jar!/META-INF/MANIFEST.MF", cutting from 4 to the separator
                    // gives "file:/a/b.jar".
                    val separator = StringsKt.H(6, manifestPath, "!")
                    if (separator == -1) {
                        return@mapNotNull null
                    }

                    val zipPath = Z4.f_2.m(File(URI.create(manifestPath.substring(4, separator))))
                    val predicate = CallbackDispatcher(16)
                    val fileSystem = target.c
                    val fileHandle = fileSystem.i(zipPath)
                    val zipFileSystemJar = try {
                        // Scans backwards for the end of central directory record, which may be followed by a comment.
                        var scanOffset = fileHandle.f() - 22
                        // A file shorter than the 22-byte minimum end record cannot be a zip.
                        if (scanOffset < 0L) {
                            throw IOException("not a zip: size=" + fileHandle.f())
                        }
                        // The comment length is a 16-bit field, so the record starts at most 65535
                        // bytes before the last possible position.
                        val stopOffset = Math.max(scanOffset - 65536L, 0L)
                        lateinit var record: G.h_2
                        var commentByteCount = 0
                        while (true) {
                            val source = bf.b_2.c(fileHandle.g(scanOffset))
                            try {
                                if (source.u() == 101010256) {
                                    val diskNumber = source.E().toInt() and 0xffff
                                    val centralDirectoryDisk = source.E().toInt() and 0xffff
                                    val entryCount = (source.E().toInt() and 0xffff).toLong()
                                    // Entries on this disk must equal the total and both disk
                                    // numbers must be zero; spanned archives are rejected.
                                    if (entryCount != (source.E().toInt() and 0xffff).toLong() ||
                                        diskNumber != 0 || centralDirectoryDisk != 0
                                    ) {
                                        throw IOException("unsupported zip: spanned")
                                    }
                                    // Skips the 4-byte central directory size, which is not
                                    // needed.
                                    source.Q(4L)
                                    // Masks the offset so it is read as unsigned 32-bit.
                                    val centralDirectoryOffset = source.u().toLong() and 0xffffffffL
                                    commentByteCount = source.E().toInt() and 0xffff
                                    record = G.h_2(entryCount, centralDirectoryOffset, commentByteCount)
                                    source.N(commentByteCount)
                                    break
                                }
                            } finally {
                                source.close()
                            }
                            scanOffset -= 1L
                            if (scanOffset < stopOffset) {
                                throw IOException("not a zip: end of central directory signature not found")
                            }
                        }

                        // A zip64 locator just before the record points to the zip64 record.
                        val locatorOffset = scanOffset - 20
                        // The 20-byte locator only fits when the record does not start at the
                        // beginning of the file.
                        if (locatorOffset > 0L) {
                            bf.b_2.c(fileHandle.g(locatorOffset)).use { locator ->
                                if (locator.u() == 117853008) {
                                    val zip64Disk = locator.u()
                                    val zip64RecordOffset = locator.x()
                                    // The total disk count must be 1, so spanned zip64 archives
                                    // are rejected as well.
                                    if (locator.u() != 1 || zip64Disk != 0) {
                                        throw IOException("unsupported zip: spanned")
                                    }
                                    bf.b_2.c(fileHandle.g(zip64RecordOffset)).use { zip64Source ->
                                        val signature = zip64Source.u()
                                        if (signature != 101075792) {
                                            throw IOException(
                                                "bad zip: expected " + cf.b_2.c(101075792) +
                                                    " but was " + cf.b_2.c(signature)
                                            )
                                        }
                                        // Skips the 8-byte record size and the two 2-byte version
                                        // fields.
                                        zip64Source.Q(12L)
                                        val diskNumber = zip64Source.u()
                                        val centralDirectoryDisk = zip64Source.u()
                                        val entryCount = zip64Source.x()
                                        if (entryCount != zip64Source.x() ||
                                            diskNumber != 0 || centralDirectoryDisk != 0
                                        ) {
                                            throw IOException("unsupported zip: spanned")
                                        }
                                        // Skips the 8-byte central directory size.
                                        zip64Source.Q(8L)
                                        val centralDirectoryOffset = zip64Source.x()
                                        // Replaces the 16- and 32-bit values with 64-bit ones but
                                        // keeps the comment length taken from the end record.
                                        record = G.h_2(entryCount, centralDirectoryOffset, commentByteCount)
                                    }
                                }
                            }
                        }

                        val entries = ArrayList<cf.e_2>()
                        bf.b_2.c(fileHandle.g(record.c)).use { centralDirectory ->
                            val entryCount = record.b
                            for (index in 0L until entryCount) {
                                val entry = cf.b_2.d(centralDirectory)
                                // Every local header must lie before the central directory, or the
                                // archive is malformed.
                                if (entry.h >= record.c) {
                                    throw IOException("bad zip: local file header offset >= central directory offset")
                                }
                                // Only entries accepted by the predicate are kept, although every
                                // entry is still read to advance through the directory.
                                if (predicate.invoke(entry) as Boolean) {
                                    entries.add(entry)
                                }
                            }
                        }
                        N_2(zipPath, fileSystem, cf.b_2.b(entries))
                    } catch (e: Throwable) {
                        try {
                            fileHandle.close()
                        } catch (closeError: Throwable) {
                            qb.f_2.a(e, closeError)
                        }
                        throw e
                    }
                    // Once the entries have been read, a failure to close the handle is ignored.
                    try {
                        fileHandle.close()
                    } catch (ignored: Throwable) {
                    }

                    zipFileSystemJar to cf.d_2.e
                }

                CollectionsKt.O(jarEntries, classpathEntries)
            }
