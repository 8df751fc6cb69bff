package app.dto.serializers

import app.core3.Timestamp
import app.share.model.SharedImageModel

// The names SortComparator kind 9 (a circle's images, newest first) reads: the image's creation time.
internal val SharedImageModel.timestamp: Timestamp? get() = created
internal val Timestamp.value: Long get() = epochMillis
