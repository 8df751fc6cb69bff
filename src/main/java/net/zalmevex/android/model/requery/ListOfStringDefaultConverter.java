/*
 * Persists a List<String> attribute as JSON text for requery and rebuilds it with Jackson on load.
 * Serialization and parsing errors go to ErrorReporter, and the caller receives null instead of an
 * exception.
 */
package net.zalmevex.android.model.requery;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.requery.Converter;

import java.io.IOException;
import java.util.List;

import javax.annotation.Nullable;

import logging.errors.ErrorReporter;

import net.zalmevex.android.json.JsonMapperProvider;

public class ListOfStringDefaultConverter implements Converter<List<String>, String> {

    private final ObjectMapper objectMapper = JsonMapperProvider.objectMapper();

    /**
     * Casts the raw List.class, since a generic Class literal cannot be written; the String
     * element type comes from the TypeReference used when parsing.
     */
    @Override
    public Class<List<String>> getMappedType() {
        return (Class) List.class;
    }

    @Override
    public Class<String> getPersistedType() {
        return String.class;
    }

    @Nullable
    @Override
    public Integer getPersistedSize() {
        // No persisted size is given, leaving the column length open for JSON of any length.
        return null;
    }

    @Override
    public String convertToPersisted(List<String> value) {
        String string=null;
        try {
            // Jackson writes a null list as the JSON literal null, so a null attribute is stored
            // as that text.
            string = objectMapper.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            ErrorReporter.report(e);
        }
        return string;
    }

    @Override
    public List<String> convertToMapped(Class<? extends List<String>> type, @Nullable String value) {
        // Checks for a null column first, so Jackson never parses a missing value.
        if(value==null) return null;

        List<String> result=null;
        try {
            result = objectMapper.readValue(value, new ListOfStringTypeReference());
        } catch (IOException e) {
            ErrorReporter.report(e);

        }
        return result;
    }

    /**
     * Captures List<String> as a type token so the parsed array holds String elements.
     */
    private static class ListOfStringTypeReference extends TypeReference<List<String>> {
    }

}
