package net.zalmevex.android.model.serialization;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.util.HashMap;

/**
 * Reads a JSON object of plain values into a map of strings: {"code":"The code is invalid"}. A
 * value without a string form, such as a JSON null, leaves its key out.
 */
public class StringMapDeserializer extends JsonDeserializer<HashMap<String, String>> {

  @Override public HashMap<String, String> deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
    final HashMap<String, String> values = new HashMap<>();
    while (JsonToken.END_OBJECT != jp.nextToken()) {
      String key = jp.getCurrentName();
      jp.nextToken();
      final String value = jp.getValueAsString();
      if (key != null && value != null) {
        values.put(key, value);
      }
    }
    return values;
  }

  /**
   * A JSON null becomes an empty map.
   */
  @Override public HashMap<String, String> getNullValue(DeserializationContext ctxt)
      throws JsonMappingException {
    return new HashMap<>();
  }
}
