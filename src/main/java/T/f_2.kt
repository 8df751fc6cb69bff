package T

/** androidx.collection's ArrayMap under the name R8 gave it, keyed as the lifecycle-callback registry keys it. */
typealias f_2 = androidx.collection.ArrayMap<String, Any>
