/*
 * Request body holding one boolean under the JSON key subscribe, for example {"subscribe":true}.
 */
package net.zalmevex.android.model.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@SuppressFBWarnings(
        justification = "used via reflection",
        value = { "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD", "URF_UNREAD_FIELD" })
public class SubscribeModelRequest {

    @JsonProperty("subscribe")
    public final boolean subscribe;

    public SubscribeModelRequest(boolean subscribe) {
        this.subscribe = subscribe;
    }
}
