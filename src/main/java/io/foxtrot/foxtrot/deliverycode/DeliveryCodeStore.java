package io.foxtrot.foxtrot.deliverycode;

import io.foxtrot.common.core.models.route.DeliveryCode;

import java.util.List;
import java.util.Set;

/** Persistent store for known {@link DeliveryCode}s. */
public interface DeliveryCodeStore {
    /** Save the given {@link DeliveryCode}s, replacing the ones saved before. */
    void saveAll(Set<DeliveryCode> codes);

    /** @return list of {@link DeliveryCode}s saved in the db. */
    List<DeliveryCode> loadAll();

    /** Clear the local DB of codes. */
    void clear();
}
