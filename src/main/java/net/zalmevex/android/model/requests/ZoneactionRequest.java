/*
 * Request body wrapping a list of QueuedZoneactionModel entries under the JSON key models.
 */
package net.zalmevex.android.model.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.List;

import net.zalmevex.android.model.QueuedZoneactionModel;

@SuppressFBWarnings(
        justification = "used via reflection",
        value = { "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD", "URF_UNREAD_FIELD" })
public class ZoneactionRequest {

    @JsonProperty("models")
    public final List<QueuedZoneactionModel> models;

    // The list is kept by reference, so entries added before serialization are included.
    public ZoneactionRequest(List<QueuedZoneactionModel> models) {
        this.models = models;
    }
}
