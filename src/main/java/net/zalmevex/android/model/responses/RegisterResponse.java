/*
 * Registration result next to the BaseResponse status: a user string and a list read from
 * pending_invitations_from. Two factories create an otherwise empty response with status "ok" or
 * "error".
 */
package net.zalmevex.android.model.responses;

import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.List;

public class RegisterResponse extends BaseResponse {

    private String user;

    @JsonProperty("pending_invitations_from")
    private List<String> pendingInvitationsFrom;

    /**
     * Responses from the factories leave user and pendingInvitationsFrom null, so callers that
     * read them must handle null.
     */
    public static RegisterResponse createOk() {
        RegisterResponse response = new RegisterResponse();
        response.setStatus("ok");
        return response;
    }

    public static RegisterResponse createError() {
        RegisterResponse response = new RegisterResponse();
        response.setStatus("error");
        return response;
    }

    public List<String> getPendingInvitationsFrom() {
        return pendingInvitationsFrom;
    }

    @SuppressFBWarnings(value = "UWF_UNWRITTEN_FIELD", justification = "reflection will be used")
    public String getUser() {
        return user;
    }
}
