/*
 * Subclasses FileProvider without adding anything, giving the logger its own provider class.
 */
package custom.dev.logger.internal

import androidx.core.content.FileProvider

class LoggerFileProvider : FileProvider()
