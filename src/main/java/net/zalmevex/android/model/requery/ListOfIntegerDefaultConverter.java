/*
 * Stores a List<Integer> attribute in a JSON string column through requery and parses it back with
 * Jackson. In both directions a Jackson failure is passed to ErrorReporter and the method returns
 * null instead of throwing.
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

public class ListOfIntegerDefaultConverter implements Converter<List<Integer>, String> {

    /**
     * Obtained once when the converter is built and reused for every write and read.
     */
    private final ObjectMapper objectMapper = JsonMapperProvider.objectMapper();

    /**
     * The raw List.class is cast because no Class object can name List<Integer>; the element type
     * is supplied at read time by the TypeReference below.
     */
    @Override
    public Class<List<Integer>> getMappedType() {
        return (Class) List.class;
    }

    @Override
    public Class<String> getPersistedType() {
        return String.class;
    }

    @Nullable
    @Override
    public Integer getPersistedSize() {
        // Returns null, so no fixed column length is declared for the JSON text.
        return null;
    }

    @Override
    public String convertToPersisted(List<Integer> value) {
        String string=null;
        try {
            string = objectMapper.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            ErrorReporter.report(e);
        }
        return string;
    }

    @Override
    public List<Integer> convertToMapped(Class<? extends List<Integer>> type, @Nullable String value) {
        // A null column gives a null list without calling Jackson.
        if(value==null) return null;

        List<Integer> result=null;
        try {
            result = objectMapper.readValue(value, new ListOfIntegersTypeReference());
        } catch (IOException e) {
            ErrorReporter.report(e);

        }
        return result;

    }

    /**
     * Subclassing TypeReference keeps List<Integer> past erasure, so Jackson parses the elements
     * as Integer values.
     */
    private static class ListOfIntegersTypeReference extends TypeReference<List<Integer>> {
    }

}
