/*
 * Reads a JSON object of string arrays into a HashMap of string lists. It uses the same token walk
 * as MultiStringArrayMapDeserializer but stores the ArrayList directly: each field name becomes a
 * key and its string items are collected until END_ARRAY. A JSON null yields an empty map.
 */
package net.zalmevex.android.model.serialization;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MultiStringListMapDeserializer extends JsonDeserializer<HashMap<String, List<String>>> {

  @Override public HashMap<String, List<String>> deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {

    final HashMap<String, List<String>> values = new HashMap<>();

    // The loop starts after START_OBJECT, so the first token read is a FIELD_NAME, and it ends at
    // the closing brace.
    while (JsonToken.END_OBJECT != jp.nextToken()) {
      // getValueAsString returns the field name for FIELD_NAME tokens and null for structural
      // tokens, which are skipped.
      String groupId = jp.getValueAsString();
      if (groupId == null) continue;
      List<String> groupValues = new ArrayList<>();
      // START_ARRAY is read first and dropped because its value is null.
      while (JsonToken.END_ARRAY != jp.nextToken()) {
        final String item = jp.getValueAsString();
        if (item == null) continue;
        groupValues.add(item);
      }

      // A repeated key overwrites the earlier list.
      values.put(groupId, groupValues);
    }

    return values;
  }

  @Override public HashMap<String, List<String>> getNullValue(DeserializationContext ctxt)
      throws JsonMappingException {
    return new HashMap<>();
  }
}
