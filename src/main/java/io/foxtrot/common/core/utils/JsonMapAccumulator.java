/*
 * Reduction step that stores each JSON object entry, converted to plain Java, in the HashMap it is
 * given and returns that same map. This is how toMap builds one HashMap from a whole JsonObject.
 */
package io.foxtrot.common.core.utils;

import io.foxtrot.deps.annimon.stream.function.BiFunction;
import io.foxtrot.deps.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

public final class JsonMapAccumulator implements BiFunction {

    public final static JsonMapAccumulator INSTANCE = new JsonMapAccumulator();

    private JsonMapAccumulator() { }

    @Override
    @SuppressWarnings("unchecked")
    public final Object apply(Object o, Object o1) {
        HashMap<String, Object> out = (HashMap<String, Object>) o;
        Map.Entry<String, JsonElement> entry = (Map.Entry<String, JsonElement>) o1;
        // A key seen again would overwrite the earlier value, but a JsonObject's entries have
        // distinct keys.
        out.put(
            entry.getKey(),
            JsonUtils.toJavaValue(entry.getValue()));
        return out;
    }
}
