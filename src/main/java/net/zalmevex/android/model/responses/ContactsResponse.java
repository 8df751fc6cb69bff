/*
 * Response carrying a set of matches next to the BaseResponse status; with no setter, the set
 * stays null unless reflection fills it.
 */
package net.zalmevex.android.model.responses;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Set;

public class ContactsResponse extends BaseResponse {

    private Set<String> matches;

    @SuppressFBWarnings(value = "UWF_UNWRITTEN_FIELD", justification = "reflection will be used")
    public Set<String> getMatches() {
        return matches;
    }
}
