package net.zalmevex.android.model.responses;

import com.squareup.moshi.g_2;

/**
 * Public fields with no initializers; unset ones keep false and 0.0.
 */
public class CurrencyResponse {
    @g_2(a = "success") public boolean success;
    @g_2(a = "result") public float result;
}
