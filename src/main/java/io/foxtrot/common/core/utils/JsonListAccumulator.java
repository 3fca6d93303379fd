/*
 * Reduction step that adds the Java form of each JSON element to the list it is given and returns
 * that same list, so one ArrayList collects a whole JsonArray.
 */
package io.foxtrot.common.core.utils;

import io.foxtrot.deps.annimon.stream.function.BiFunction;
import io.foxtrot.deps.google.gson.JsonElement;

import java.util.ArrayList;

public final class JsonListAccumulator implements BiFunction {

    public final static JsonListAccumulator INSTANCE = new JsonListAccumulator();

    private JsonListAccumulator() { }

    @Override
    @SuppressWarnings("unchecked")
    public final Object apply(Object o, Object o1) {
        // The seed must be an ArrayList; it is changed in place, not copied.
        ArrayList<Object> out = (ArrayList<Object>) o;
        out.add(JsonUtils.toJavaValue((JsonElement) o1));
        return out;
    }
}
