/*
 * Mutable record for one contact: ids, display name, photo URI, a main phone number, a set of
 * further numbers and a version that starts at 1.
 */
package app.contacts

import java.util.HashSet

data class ContactEntry(
        var contactId: Long = 0,
        var lookupKey: String? = null,
        var displayName: String? = null,
        var photoUri: String? = null,
        var phoneNumber: String? = null,
        val phones: HashSet<String> = HashSet(),
        var version: Long = 1
) {
    override fun toString(): String {
        return "ContactEntry(id=$contactId, lookup=$lookupKey, name=$displayName, photo=$photoUri, phone=$phoneNumber, phones=$phones, version=$version)"
    }
}
