/*
 * Saves a map from String keys to lists of Strings as one JSON object string through requery and
 * parses it back with Jackson. Failures in either direction are handed to ErrorReporter and yield
 * null instead of an exception.
 */
package net.zalmevex.android.model.requery;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.requery.Converter;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import logging.errors.ErrorReporter;

import net.zalmevex.android.json.JsonMapperProvider;

public class MapStringOfStringsToStringConverter implements Converter<Map<String,List<String>>, String> {

    private final ObjectMapper objectMapper = JsonMapperProvider.objectMapper();

    @Override
    public Class<Map<String,List<String>>> getMappedType() {
        // Returns the raw Map.class under a cast, because Class cannot carry the String and
        // List<String> parameters.
        return (Class) Map.class;
    }

    @Override
    public Class<String> getPersistedType() {
        return String.class;
    }

    @Nullable
    @Override
    public Integer getPersistedSize() {
        // Null here means the converter sets no length on the persisted column.
        return null;
    }

    @Override
    public String convertToPersisted(Map<String,List<String>> value) {
        String string=null;
        try {
            string = objectMapper.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            ErrorReporter.report(e);
        }
        return string;
    }

    @Override
    public Map<String,List<String>> convertToMapped(Class<? extends Map<String,List<String>>> type, @Nullable String value) {
        // Null in the column returns a null map at once.
        if(value==null) return null;

        Map<String,List<String>> result=null;

        try {
            // The JSON must be an object whose values are string arrays; any other shape throws,
            // is reported, and null is returned.
            result = objectMapper.readValue(value, new ListOfStringTypeReference());
        } catch (IOException e) {
            ErrorReporter.report(e);
        }
        return result;
    }

    /**
     * This type token is a Map<String,List<String>>, and it tells Jackson to build list values
     * inside the map.
     */
    private static class ListOfStringTypeReference extends TypeReference<Map<String,List<String>>> {
    }

}
