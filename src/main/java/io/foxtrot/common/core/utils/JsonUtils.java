/*
 * Shared JSON helpers built around one Gson instance and one parser. They read typed fields from
 * objects, parse strings into trees, and turn trees into plain Java maps and lists or back into
 * strings. The Gson comes from newGsonBuilder, which writes JsonObject and JsonArray trees
 * unchanged and keeps nulls. toJavaValue and toMap call each other to handle nesting, and
 * JsonListAccumulator and JsonMapAccumulator do the work for each element inside their reduce
 * calls.
 */
package io.foxtrot.common.core.utils;

import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.gson.Gson;
import io.foxtrot.deps.google.gson.GsonBuilder;
import io.foxtrot.deps.google.gson.JsonArray;
import io.foxtrot.deps.google.gson.JsonElement;
import io.foxtrot.deps.google.gson.JsonNull;
import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.deps.google.gson.JsonParser;
import io.foxtrot.deps.google.gson.JsonPrimitive;
import io.foxtrot.deps.google.gson.JsonSerializationContext;
import io.foxtrot.deps.google.gson.JsonSerializer;
import io.foxtrot.deps.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public final class JsonUtils {
    private static final JsonParser parser = new JsonParser();
    /**
     * Created once from newGsonBuilder, so every serializing method here shares the same adapters
     * and null handling.
     */
    private static final Gson gson = newGsonBuilder().create();

    /**
     * Public so other code can start from the same configuration and add to it. Each JSON tree
     * type gets its own serializer, and serializeNulls writes null map values as explicit nulls
     * instead of dropping their keys.
     */
    public static GsonBuilder newGsonBuilder() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(JsonObject.class, new ObjectSerializer());
        builder.registerTypeAdapter(JsonArray.class, new ArraySerializer());
        builder.registerTypeAdapter(JsonNull.class, new NullSerializer());

        builder.serializeNulls();
        return builder;
    }

    /**
     * Converts recursively: JSON null becomes null, booleans become Boolean, strings become
     * String, numbers become Number, objects become a HashMap through toMap, and arrays become an
     * ArrayList. For example, {"a":[1,true]} becomes a map whose key a holds a list of a Number
     * and Boolean.TRUE.
     */
    static Object toJavaValue(JsonElement json) {
        if (json.isJsonNull()) {
            return null;
        } else if (json.isJsonPrimitive()) {
            JsonPrimitive jsonPrimitive = json.getAsJsonPrimitive();
            if (jsonPrimitive.isBoolean()) {
                return jsonPrimitive.getAsBoolean();
            } else if (jsonPrimitive.isString()) {
                return jsonPrimitive.getAsString();
            } else {
                // Returns the primitive's Number as it is, not a fixed Integer or Double, so
                // callers must convert it themselves.
                return jsonPrimitive.getAsNumber();
            }
        } else if (json.isJsonObject()) {
            return toMap(json.getAsJsonObject());
        } else {
            return Stream.of(json.getAsJsonArray())
                         .reduce(
                             new ArrayList<>(),
                             JsonListAccumulator.INSTANCE);
        }
    }

    /**
     * All the typed getters follow one rule: a missing key or an explicit JSON null gives null,
     * and otherwise the element is converted by Gson, which throws if it has the wrong type. The
     * first argument must be a JSON object.
     */
    public static Boolean getBoolean(JsonElement jsonObject, String key) {
        JsonElement element = jsonObject.getAsJsonObject().get(key);
        return element != null && !element.isJsonNull() ? element.getAsBoolean() : null;
    }

    public static Double getDouble(JsonElement jsonObject, String key) {
        JsonElement element = jsonObject.getAsJsonObject().get(key);
        return element != null && !element.isJsonNull() ? element.getAsDouble() : null;
    }

    public static Integer getInteger(JsonElement jsonObject, String key) {
        JsonElement element = jsonObject.getAsJsonObject().get(key);
        return element != null && !element.isJsonNull() ? element.getAsInt() : null;
    }

    public static JsonObject getJsonObject(JsonElement jsonObject, String key) {
        JsonElement element = jsonObject.getAsJsonObject().get(key);
        return element != null && !element.isJsonNull() ? element.getAsJsonObject() : null;
    }

    public static Long getLong(JsonElement jsonObject, String key) {
        JsonElement element = jsonObject.getAsJsonObject().get(key);
        return element != null && !element.isJsonNull() ? element.getAsLong() : null;
    }

    /**
     * Like getStringOrNull, but a missing or null value becomes an empty string.
     */
    public static String getStringOrEmpty(JsonElement jsonObject, String key) {
        return Optional.ofNullable(getStringOrNull(jsonObject, key)).orElse("");

    }

    public static String getStringOrNull(JsonElement jsonObject, String key) {
        JsonElement element = jsonObject.getAsJsonObject().get(key);
        return element != null && !element.isJsonNull() ? element.getAsString() : null;
    }

    /**
     * Replaces null with a JsonNull so the value is written as an explicit null.
     */
    public static Object nullToJsonNull(Object value) {
        return value != null ? value : new JsonNull();
    }

    /**
     * An empty Optional becomes a JsonNull; a present one gives its value unwrapped.
     */
    public static Object optionalToJson(Optional<?> optional) {
        return optional.isPresent() ? optional.get() : new JsonNull();
    }

    public static JsonArray parseArray(String s) {
        // getAsJsonArray throws if the text is valid JSON but not an array.
        return (JsonArray) parser.parse(s).getAsJsonArray();
    }

    public static JsonObject parseObject(String json) {
        return parser.parse(json).getAsJsonObject();
    }

    public static JsonObject toJsonObject(Map<String, Object> maps) {
        // The map is serialized with the shared Gson, so JsonObject values nested inside are kept
        // as trees.
        return gson.toJsonTree(maps).getAsJsonObject();
    }

    public static String toJsonString(JsonObject jsonObject) {
        return gson.toJson(jsonObject);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static String mapToJson(Map<String, Object> stringObjectMap) {
        // Builds the tree first and then prints it, so the output goes through the same adapters
        // as toJsonString.
        return gson.toJson(toJsonObject(stringObjectMap));
    }

    public static Map<String, Object> toMap(JsonObject jsonObject) {
        // Starts from a new HashMap for each call; nested values are converted through
        // toJavaValue.
        return (Map<String, Object>) Stream.of(jsonObject.entrySet())
                     .reduce(
                         new HashMap<>(),
                         JsonMapAccumulator.INSTANCE);
    }

    /**
     * Values are read as strings through Gson into a map typed Map<String, String>.
     */
    public static Map<String, String> toStringMap(JsonObject json) {
        return gson.fromJson(
            json,
            new TypeToken<Map<String, String>>() { }.getType());
    }

    public static Map<String, String> parseStringMap(String json) {
        return gson.fromJson(
            json,
            new TypeToken<Map<String, String>>() { }.getType());
    }

    /**
     * Returns the array unchanged, so Gson writes the array's own contents.
     */
    private static class ArraySerializer implements JsonSerializer<JsonArray> {
        @Override
        public JsonElement serialize(JsonArray src, Type typeOfSrc, JsonSerializationContext context) {
            return src;
        }
    }

    private static class NullSerializer implements JsonSerializer<JsonNull> {
        @Override
        public JsonElement serialize(JsonNull src, Type typeOfSrc, JsonSerializationContext context) {
            return null;
        }
    }

    private static class ObjectSerializer implements JsonSerializer<JsonObject> {
        @Override
        public JsonElement serialize(JsonObject src, Type typeOfSrc, JsonSerializationContext context) {
            return src;
        }
    }
}
