/*
 * Keeps a list of PremiumPackage objects in a single JSON string column for requery, using Jackson
 * to write and read it. On a Jackson error the exception is reported to ErrorReporter and null
 * takes the place of the result.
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
import net.zalmevex.android.model.responses.PremiumPackage;

public class PackageListConverter implements Converter<List<PremiumPackage>, String> {

    private final ObjectMapper objectMapper = JsonMapperProvider.objectMapper();

    @Override
    public Class<List<PremiumPackage>> getMappedType() {
        // The raw List.class is cast, because the element type cannot appear in a Class literal.
        return (Class) List.class;
    }

    @Override
    public Class<String> getPersistedType() {
        return String.class;
    }

    @Override
    public Integer getPersistedSize() {
        // Returns null, so the persisted JSON string has no declared size.
        return null;
    }

    @Override
    public String convertToPersisted(List<PremiumPackage> value) {
        String string=null;
        try {
            // Each PremiumPackage is written through Jackson's mapping for that type.
            string = objectMapper.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            ErrorReporter.report(e);
        }
        return string;
    }

    @Override
    public List<PremiumPackage> convertToMapped(Class<? extends List<PremiumPackage>> type, @Nullable String value) {
        // A null column skips parsing and gives a null list.
        if(value==null) return null;

        List<PremiumPackage> result=null;
        try {
            result = objectMapper.readValue(value, new PackageListTypeReference());
        } catch (IOException e) {
            ErrorReporter.report(e);

        }
        return result;
    }

    /**
     * Keeps List<PremiumPackage> past erasure, so each array element is bound as a PremiumPackage
     * rather than a generic map.
     */
    private static class PackageListTypeReference extends TypeReference<List<PremiumPackage>> {
    }

}
