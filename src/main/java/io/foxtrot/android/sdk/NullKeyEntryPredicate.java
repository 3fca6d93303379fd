/*
 * Stateless predicate, shared through INSTANCE, that accepts a map entry exactly when its key is
 * null.
 */
package io.foxtrot.android.sdk;

import io.foxtrot.deps.annimon.stream.function.Predicate;

import java.util.List;
import java.util.Map;

public final class NullKeyEntryPredicate implements Predicate {
    public static final NullKeyEntryPredicate INSTANCE = new NullKeyEntryPredicate();

    @Override // io.foxtrot.deps.annimon.stream.function.Predicate
    public final boolean test(Object obj) {
        List<String> list = FoxtrotSDK.REQUIRED_PERMISSIONS;
        // The cast throws ClassCastException for any argument that is not a Map.Entry.
        return ((Map.Entry) obj).getKey() == null;
    }

    private NullKeyEntryPredicate() {
    }
}
