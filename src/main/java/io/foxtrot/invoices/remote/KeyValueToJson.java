/*
 * Appends each KeyValue it receives to target as an object with key and value fields, the same
 * shape parseKeyValueArray reads.
 */
package io.foxtrot.invoices.remote;

import io.foxtrot.android.sdk.models.KeyValue;
import io.foxtrot.deps.annimon.stream.function.Consumer;
import io.foxtrot.deps.google.gson.JsonArray;
import io.foxtrot.deps.google.gson.JsonObject;

public final class KeyValueToJson implements Consumer<KeyValue>
{
    /**
     * The caller's array is filled in place, so it holds every pair accepted so far.
     */
    public final JsonArray target;

    public KeyValueToJson(final JsonArray target)
    {
        this.target = target;
    }

    @Override
    public void accept(KeyValue element)
    {
        JsonObject o = new JsonObject();
        o.addProperty("key", element.getKey());
        o.addProperty("value", element.getValue());
        target.add(o);
    }
}
