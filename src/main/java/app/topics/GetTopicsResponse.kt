package app.topics

import com.google.android.gms.internal.ads.zzfwh
import java.util.HashSet
import java.util.Objects

/** Holds the topics and the encrypted topics of a response. */
class GetTopicsResponse(
    /** The non-encrypted topics. */
    val topics: zzfwh
    ) {
    val encryptedTopics: List<Any> = emptyList()

    /**
     * This is an overridden equal method for comparing local class contents
     * regardless of the ordering of hosted topics and encryptedTopics.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetTopicsResponse) return false

        // Sizes are compared as well as sets, so [a, a, b] differs from [a, b]. Order never
        // matters, and [a, a, b] still equals [a, b, b]: same size, same set.
        if (topics.size != other.topics.size ||
            HashSet(topics) != HashSet(other.topics) ||
            HashSet(encryptedTopics) != HashSet(other.encryptedTopics)) {
            return false
        }

        // The above if was false meaning everything matched, we should return true
        return true
    }

    override fun hashCode(): Int {
        return Objects.hash(HashSet(topics), HashSet(encryptedTopics))
    }

    override fun toString(): String {
        return "GetTopicsResponse: Topics=$topics, EncryptedTopics=$encryptedTopics"
    }

}
