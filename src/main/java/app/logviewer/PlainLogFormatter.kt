/*
 * Formats a log record as its bare message, without time, level or newline.
 */
package app.logviewer

import java.util.logging.Formatter
import java.util.logging.LogRecord

class PlainLogFormatter : Formatter() {
    override fun format(record: LogRecord): String {
        return record.message
    }
}
