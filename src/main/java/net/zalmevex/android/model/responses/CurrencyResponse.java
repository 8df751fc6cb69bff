/*
 * Moshi maps the JSON keys success and result onto these public fields.
 */
package net.zalmevex.android.model.responses;

import com.squareup.moshi.Json;

public class CurrencyResponse {
    @Json(name = "success") public boolean success;
    @Json(name = "result") public float result;
}
