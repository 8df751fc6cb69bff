package y

/** A listener that the merged FcmManager's store keeps (addListener); it is only stored. */
interface O_2
