/*
 * Lets Gson fill a String field from a JSON value of any kind.
 */
package com.taltedor.vloyalty.manager;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * A JSON string gives its text; an object or array gives its JSON text, which callers parse again
 * with HttpManager.getGson().
 */
public class StringDeserializer implements JsonDeserializer<String> {

    @Override
    public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        if (json.isJsonNull()) {
            return null;
        }
        // A primitive gives its text, so 12 gives "12" and true gives "true"; an object such as
        // {"a":1} gives that JSON text.
        return json.isJsonPrimitive() ? json.getAsString() : json.toString();
    }
}
