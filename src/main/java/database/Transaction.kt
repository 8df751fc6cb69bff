package database

/** SQLDelight's transaction under the name CircleTransaction uses. */
typealias Transaction = com.squareup.sqldelight.TransactionWithoutReturn
