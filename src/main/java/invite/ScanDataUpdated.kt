/*
 * Join event carrying a scanned group code, which is stored and then submitted.
 */
package invite

data class ScanDataUpdated(val groupCode: String) : JoinEvent()
