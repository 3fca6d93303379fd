package io.foxtrot.android.sdk.network.serialization;

import android.net.Uri;

import io.foxtrot.deps.annimon.stream.function.Consumer;
import io.foxtrot.deps.google.gson.JsonElement;

import java.util.Map;

/**
 * Consumer to append a JSON element value as a query parameter keyed by its name.
 */
public final class QueryParamAppender implements Consumer<Map.Entry<String, JsonElement>> {
  public final Uri.Builder builder;

  public QueryParamAppender(final Uri.Builder builder) {
    this.builder = builder;
  }

  @Override
  public void accept(final Map.Entry<String, JsonElement> entry) {
    // getAsString requires a primitive value. appendQueryParameter encodes both key and value.
    builder.appendQueryParameter(entry.getKey(), entry.getValue().getAsString());
  }
}
