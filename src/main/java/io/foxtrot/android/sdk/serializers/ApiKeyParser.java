package io.foxtrot.android.sdk.serializers;

import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.function.Function;

/*
 * An api key stored as an empty string stands for no api key.
 */
public final class ApiKeyParser implements Function<String, Optional<String>> {
    public static final ApiKeyParser INSTANCE = new ApiKeyParser();
    private ApiKeyParser() {
    }

    @Override
    public final Optional<String> apply(String apiKey) {
        return apiKey.isEmpty() ? Optional.<String>empty() : Optional.of(apiKey);
    }
}
