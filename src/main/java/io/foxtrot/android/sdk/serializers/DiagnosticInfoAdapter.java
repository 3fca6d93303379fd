/*
 * Gson adapter for DiagnosticBatch, one page of a paged diagnostic upload. Reading copies seven
 * required fields (request id, batch id, type, timestamp, data, page and total pages) from a JSON
 * object into the batch builder. Writing delegates the whole batch to
 * ModelJsonConverter.pageToJson.
 */
package io.foxtrot.android.sdk.serializers;

import io.foxtrot.android.sdk.network.DiagnosticInfoType;
import io.foxtrot.android.sdk.network.serialization.ModelJsonConverter;
import io.foxtrot.android.sdk.operations.models.DiagnosticBatch;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.deps.google.gson.JsonDeserializationContext;
import io.foxtrot.deps.google.gson.JsonDeserializer;
import io.foxtrot.deps.google.gson.JsonElement;
import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.deps.google.gson.JsonParseException;
import io.foxtrot.deps.google.gson.JsonSerializationContext;
import io.foxtrot.deps.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class DiagnosticInfoAdapter implements JsonSerializer<DiagnosticBatch>, JsonDeserializer<DiagnosticBatch> {
    @Override
    public DiagnosticBatch deserialize(
            JsonElement json,
            Type typeOfT,
            JsonDeserializationContext context) throws JsonParseException {
        JsonObject obj = json.getAsJsonObject();
        final DiagnosticBatch.Builder batchBuilder = DiagnosticBatch.builder();
        // Every key read here is required: a missing one makes get return null and the getAs call
        // that follows throws.
        batchBuilder.setRequestId(obj.get("request_id").getAsLong());
        batchBuilder.setBatchId(obj.get("batch_id").getAsString());
        // The "type" string must equal a DiagnosticInfoType constant name exactly, case included,
        // or valueOf throws IllegalArgumentException.
        batchBuilder.setType(DiagnosticInfoType.valueOf(obj.get("type").getAsString()));
        batchBuilder.setTimestamp(obj.get("timestamp").getAsLong());
        // "data" must be a JSON object; JsonUtils.toMap turns it into the map the batch stores.
        batchBuilder.setData(JsonUtils.toMap(obj.get("data").getAsJsonObject()));
        batchBuilder.setPage(obj.get("page").getAsInt());
        batchBuilder.setTotalPages(obj.get("total_pages").getAsInt());
        return batchBuilder.build();
    }

    @Override
    public JsonElement serialize(DiagnosticBatch src, Type typeOfSrc, JsonSerializationContext context) {
        return ModelJsonConverter.pageToJson(src);
    }
}
