/*
 * Writes a HashMap of String arrays as one JSON object with one string array per key, the inverse
 * of MultiStringArrayMapDeserializer.
 */
package net.zalmevex.android.model.serialization;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MultiStringArrayMapSerializer
    extends JsonSerializer<HashMap<String, String[]>> {

  @Override public void serialize(HashMap<String, String[]> value, JsonGenerator gen,
                                  SerializerProvider serializers)
      throws IOException {

    Set<Map.Entry<String, String[]>> entrySet = value.entrySet();

    gen.writeStartObject();

    // Keys come out in HashMap iteration order, not in insertion order.
    for (Map.Entry<String, String[]> entry : entrySet) {
      gen.writeArrayFieldStart(entry.getKey());
      for (String val : entry.getValue()) {
        gen.writeString(val);
      }
      gen.writeEndArray();
    }

    gen.writeEndObject();
  }

  /**
   * Lets inclusion settings such as NON_EMPTY drop the property when the map is null or has no
   * entries, so an empty map need not be written at all.
   */
  @Override public boolean isEmpty(SerializerProvider prov, HashMap<String, String[]> value) {
    return (value == null || value.isEmpty());
  }
}
