/*
 * Request body carrying a set of strings under the single JSON key hash.
 */
package net.zalmevex.android.model.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Set;

@SuppressFBWarnings(
        justification = "used via reflection",
        value = { "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD", "URF_UNREAD_FIELD" })
public class ContactsRequest {

    // Written as a JSON array whose element order follows the set's iteration order.
    @JsonProperty("hash")
    private final Set<String> hash;

    public ContactsRequest(Set<String> hash) {
        this.hash = hash;
    }
}
