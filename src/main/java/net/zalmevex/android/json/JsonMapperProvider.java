package net.zalmevex.android.json;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The one Jackson mapper of the stored models; keys it does not know are skipped.
 */
public final class JsonMapperProvider {

    private static final ObjectMapper OBJECT_MAPPER =
            new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private JsonMapperProvider() {
    }

    public static ObjectMapper objectMapper() {
        return OBJECT_MAPPER;
    }
}
