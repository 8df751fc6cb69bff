package app.circle.model

import app.core3.Timestamp

data class Image(val id: String, val creator: String?, val data_: String?, val width: Int, val height: Int, val created: Timestamp?) {
    /**
     * A null creator, data_ or created prints as the literal text null.
     */
    override fun toString(): String = """
        |Image [
        |  id: $id
        |  creator: $creator
        |  data_: $data_
        |  width: $width
        |  height: $height
        |  created: $created
        |]
        """.trimMargin()
}
