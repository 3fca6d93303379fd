/*
 * Extracts the "txid" string from a response's data. If that member is absent, Gson returns null
 * and getAsString throws NullPointerException.
 */
package io.foxtrot.android.sdk.network;

import io.foxtrot.common.core.network.models.StatusResponse;
import io.foxtrot.deps.google.guava.base.Function;

public final class TxidMapper implements Function {
    public static final TxidMapper INSTANCE = new TxidMapper();

    private TxidMapper() {
    }

    @Override
    public Object apply(Object input) {
        StatusResponse response = (StatusResponse) input;

        return response.getData().get("txid").getAsString();
    }
}
