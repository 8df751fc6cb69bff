/*
 * Immutable Jackson-bound response carrying a status, a type and a list of base responses, built
 * by Jackson through the generated AutoValue builder named in the annotation; success is judged
 * from the status string alone.
 */
package net.zalmevex.android.model.responses;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

@JsonDeserialize(builder = AutoValue_ZoneactionResponse.Builder.class)
public abstract class ZoneactionResponse implements ResponseAble {

  @JsonProperty("status") public abstract String status();

  @JsonProperty("type") public abstract String type();

  @JsonProperty("results") public abstract List<BaseResponse> results();

  @Override public boolean isResponseSuccess() {
    // Calling equalsIgnoreCase on the literal means "OK" and "ok" both count as success, and a
    // null status gives false instead of throwing.
    return "ok".equalsIgnoreCase(status());
  }

  abstract public static class Builder {

    @JsonProperty("status") abstract public Builder status(String status);

    @JsonProperty("type") abstract public Builder type(String type);

    @JsonProperty("results") abstract public Builder results(List<BaseResponse> results);

    abstract public ZoneactionResponse build();
  }
}
