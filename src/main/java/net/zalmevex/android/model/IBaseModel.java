/*
 * Contract for models that read and write themselves as org.json objects, carry a string id that
 * can be set or generated, and define equality and hashing.
 */
package net.zalmevex.android.model;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public interface IBaseModel {

   @Deprecated void decode(JSONObject jsonObject);

   @Deprecated JSONObject encode() throws JSONException;

   @Deprecated JSONObject encodeAll() throws JSONException;

   @Override
    boolean equals(Object obj);

    String getId();

    void setId(String id);

    void generateId();

    @Override int hashCode();
}
