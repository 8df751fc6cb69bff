// Stand-in for a Moshi adapters library (not served) under its obfuscated name: a_2 is a JSON
// qualifier naming the key a message is wrapped under; a_3.a(key) makes one, and a_3.FACTORY
// writes a qualified value as {key: value} and reads it back from there.
package com.e.a.a;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonQualifier;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.util.Set;

@JsonQualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface a_2 {
    String value();

    final class a_3 {
        public static a_2 a(final String key) {
            return new a_2() {
                @Override public String value() {
                    return key;
                }

                @Override public Class<? extends Annotation> annotationType() {
                    return a_2.class;
                }
            };
        }

        public static final JsonAdapter.Factory FACTORY = new JsonAdapter.Factory() {
            @Override public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
                Set<? extends Annotation> rest = Types.nextAnnotations(annotations, a_2.class);
                if (rest == null) return null;
                final String key = ((a_2) annotations.iterator().next()).value();
                final JsonAdapter<Object> delegate = moshi.adapter(type, rest);
                return new JsonAdapter<Object>() {
                    @Override public Object fromJson(JsonReader reader) throws IOException {
                        Object value = null;
                        reader.beginObject();
                        while (reader.hasNext()) {
                            if (key.equals(reader.nextName())) value = delegate.fromJson(reader); else reader.skipValue();
                        }
                        reader.endObject();
                        return value;
                    }

                    @Override public void toJson(JsonWriter writer, Object value) throws IOException {
                        writer.beginObject().name(key);
                        delegate.toJson(writer, value);
                        writer.endObject();
                    }
                };
            }
        };
    }
}
