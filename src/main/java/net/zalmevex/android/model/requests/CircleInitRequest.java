/*
 * Request body pairing one CircleModel with its InvitationModel list, which Jackson writes under
 * the keys circle and invitations.
 */
package net.zalmevex.android.model.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.List;

import net.zalmevex.android.model.CircleModel;
import net.zalmevex.android.model.InvitationModel;

@SuppressFBWarnings(
        justification = "used via reflection",
        value = { "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD", "URF_UNREAD_FIELD" })
public class CircleInitRequest {

    // These fields are private and have no getters, yet @JsonProperty still makes Jackson read and
    // serialize them.
    @JsonProperty("circle")
    private final CircleModel circle;

    @JsonProperty("invitations")
    private final List<InvitationModel> invitations;

    public CircleInitRequest(CircleModel circle, List<InvitationModel> invitations) {
        this.circle = circle;
        this.invitations = invitations;
    }
}
