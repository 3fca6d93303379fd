/*
 * Wraps a JSON status payload together with a code; of, the only factory, always sets the code to
 * 200. isPending reads the payload's status member, and getData reads its data member. equals and
 * hashCode cover both the payload and the code.
 */
package io.foxtrot.common.core.network.models;

import io.foxtrot.deps.google.guava.base.Objects;

import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.deps.google.gson.JsonObject;

import java.util.Arrays;

public final class StatusResponse {
    private final JsonObject payload;
    private final int code;

    private StatusResponse(JsonObject payload, int code) {
        this.payload = payload;
        this.code = code;
    }

    public static StatusResponse of(JsonObject asJsonObject) {
        return new StatusResponse(asJsonObject, 200);
    }

    public JsonObject getData() {
        // Serializes the data member to a string and parses it back, so the caller gets a separate
        // JsonObject and changing it leaves the payload untouched.
        return JsonUtils.parseObject(JsonUtils.toJsonString(payload.getAsJsonObject("data")));
    }

    public boolean isPending() {
        // Requires a status member and matches only the exact lowercase string "pending".
        return payload.get("status").getAsString().equals("pending");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof StatusResponse)) {
            return false;
        }
        StatusResponse other = (StatusResponse) o;
        return Objects.equal(payload, other.payload) && Objects.equal(Integer.valueOf(code), Integer.valueOf(other.code));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{payload, code});
    }
}
