/*
 * Converts a list of FeatureFlags.PaywallContent entries to a JSON string for a requery column and
 * back again with Jackson. Neither direction throws: a Jackson exception is sent to ErrorReporter
 * and null is returned in place of the string or list.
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
import net.zalmevex.android.model.FeatureFlags;

public class PaywallListConverter implements Converter<List<FeatureFlags.PaywallContent>, String> {

    private final ObjectMapper objectMapper = JsonMapperProvider.objectMapper();

    @Override
    public Class<List<FeatureFlags.PaywallContent>> getMappedType() {
        // Casts the raw List.class, since no Class literal can name the PaywallContent element
        // type.
        return (Class) List.class;
    }

    @Override
    public Class<String> getPersistedType() {
        return String.class;
    }

    @Override
    public Integer getPersistedSize() {
        // Leaves the persisted size unset, since the JSON length is not bounded here.
        return null;
    }

    @Override
    public String convertToPersisted(List<FeatureFlags.PaywallContent> value) {
        String string=null;
        try {
            string = objectMapper.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            ErrorReporter.report(e);
        }
        return string;
    }

    @Override
    public List<FeatureFlags.PaywallContent> convertToMapped(Class<? extends List<FeatureFlags.PaywallContent>> type, @Nullable String value) {
        // Returns null before parsing when the stored column is null.
        if(value==null) return null;

        List<FeatureFlags.PaywallContent> result=null;
        try {
            // If the text is not a JSON array of PaywallContent, the IOException is reported and
            // the result stays null.
            result = objectMapper.readValue(value, new PaywallListTypeReference());
        } catch (IOException e) {
            ErrorReporter.report(e);

        }
        return result;
    }

    /**
     * Type token that makes Jackson create PaywallContent objects for the array elements.
     */
    private static class PaywallListTypeReference extends TypeReference<List<FeatureFlags.PaywallContent>> {
    }

}
