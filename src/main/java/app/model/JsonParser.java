/*
 * Contract for building a GeoSample from a JSON object and a FontFamilyRef; it declares
 * JSONException.
 */
package app.model;

import app.font.FontFamilyRef;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonParser {
    GeoSample parse(FontFamilyRef source, JSONObject json) throws JSONException;
}
