/*
 * A java.util.logging Logger named FileLoggingTree with no resource bundle, built directly for
 * FileLoggingTree.
 */
package app.logviewer

import java.util.logging.Logger

class FileLogger : Logger("FileLoggingTree", null)
