/*
 * Database model (a DBFlow BaseModel) for one delivery: its id, optional fox id, product,
 * quantity, waypoint id and its list of FlowDeliveryAttempt rows. The attempt list is either
 * filled in memory by create and addAttempt, or loaded once from the database by getAttempts and
 * cached in the field. Every derived view (ordered, valid and latest attempts) goes through
 * getAttempts and is returned as an immutable copy. addAttempt keeps the list sorted and links
 * each attempt back to this delivery by setting its delivery id.
 */
package io.foxtrot.android.sdk.models.route;

import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.structure.BaseModel;

import io.foxtrot.common.core.models.route.InternalDelivery;
import io.foxtrot.common.core.models.route.OptimizedDeliveryAttempt;
import io.foxtrot.common.core.models.route.DeliveryAttempt2;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.guava.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FlowDelivery extends BaseModel implements InternalDelivery {
    String id;
    Long foxId;
    String product;
    Double quantity;
    String waypoint;
    List<FlowDeliveryAttempt> attempts;

    /**
     * Left public for the database layer to instantiate loaded rows; code building a new delivery
     * goes through create instead.
     */
    @Deprecated
    public FlowDelivery() {
    }

    /**
     * Waypoint and fox id stay null here; callers set them through the chained setters afterwards.
     */
    public static FlowDelivery create(String id, String product, Double quantity, List<FlowDeliveryAttempt> attempts) {

        FlowDelivery flowDelivery = new FlowDelivery(id)
                .setProduct(product)
                .setQuantity(quantity);

        // A non-null list means getAttempts returns it without querying, so a created delivery
        // never mixes in stored rows.
        flowDelivery.attempts = new ArrayList<>();

        Stream.of(attempts).forEach(new AddAttemptConsumer(flowDelivery));

        return flowDelivery;
    }

    private FlowDelivery(String id) {
        this.id = id;
    }

    @Override
    public List<OptimizedDeliveryAttempt> getDeliveryAttempts() {
        return ImmutableList.copyOf(getOrderedValidAttempts());
    }

    public List<DeliveryAttempt2> getOrderedValidAttempts() {
        return Stream.of(getOrderedAttempts())
                .filter(DeliveryAttempt2::isValid)
                .collect(StreamCollectors.toList());
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public Long getFoxId() {
        return foxId;
    }

    public FlowDelivery setFoxId(Optional<Long> foxId) {
        this.foxId = foxId.orElse(null);
        return this;
    }

    public FlowDelivery setProduct(String product) {
        this.product = product;
        return this;
    }

    @Override
    public String getProduct() {
        return product;
    }

    public FlowDelivery setQuantity(Double quantity) {
        this.quantity = quantity;
        return this;
    }

    @Override
    public Double getQuantity() {
        return quantity;
    }

    public FlowDelivery setWaypoint(String waypoint) {
        this.waypoint = waypoint;
        return this;
    }

    public String getWaypointId() {
        return waypoint;
    }

    /**
     * Loads lazily and only once: the first call selects attempts whose delivery id equals this id
     * and caches the result, so later database changes are not seen through this instance.
     */
    public List<FlowDeliveryAttempt> getAttempts() {
        if (attempts == null) {
            Select select = new Select();
            From<FlowDeliveryAttempt> from = new From<>(select, FlowDeliveryAttempt.class);
            SQLOperator[] conditions = {FlowDeliveryAttemptAdapter.deliveryIdProperty.eq(id)};
            Where<FlowDeliveryAttempt> where = new Where<>(from, conditions);
            where.orderBy(FlowDeliveryAttemptAdapter.timestampProperty, /* ascending */ true);
            attempts = where.queryList();
        }

        return attempts;
    }

    /**
     * If called before getAttempts on a loaded delivery, the list starts empty and getAttempts
     * will no longer query, because the field is now non-null.
     */
    public void addAttempt(FlowDeliveryAttempt attempt) {
        if (attempts == null) {
            attempts = new ArrayList<>();
        }

        attempts.add(attempt);
        // Re-sorted after every insertion so list order follows DeliveryAttemptComparator.
        Collections.sort(attempts, DeliveryAttemptComparator.INSTANCE);

        // Linking the attempt's delivery id to this id is what lets the query in getAttempts find
        // it once stored.
        attempt.setDeliveryId(getId());
    }

    /**
     * The copy carries id, product, quantity, fox id and per-attempt copies; the waypoint is left
     * null.
     */
    public FlowDelivery copy() {
        List<FlowDeliveryAttempt> attempts = Stream.of(getAttempts())
                .map(FlowDeliveryAttempt::copy)
                .collect(StreamCollectors.toList());

        return FlowDelivery.create(id, product, getQuantity(), attempts)
                .setFoxId(Optional.ofNullable(getFoxId()));
    }

    /**
     * Picks the greatest timestamp among valid attempts only; returns null when no attempt is
     * valid.
     */
    @Override
    public DeliveryAttempt2 getLatestAttempt() {
        return (DeliveryAttempt2) Stream.of(getOrderedValidAttempts())
                .max(DeliveryAttemptTimestampComparator.INSTANCE)
                .orElse(null);
    }

    @Override
    public List<DeliveryAttempt2> getOrderedAttempts() {
        return ImmutableList.copyOf(getAttempts());
    }

    /**
     * Takes the last valid attempt in list order. Example: attempts [A valid, B invalid, C valid]
     * give valid list [A, C], so C is matched by id and passed to InvalidateAttemptConsumer. With
     * no valid attempts nothing changes; either way this is returned for chaining.
     */
    public FlowDelivery invalidateLastValidAttempt() {
        List<DeliveryAttempt2> validAttempts = getOrderedValidAttempts();

        if (!validAttempts.isEmpty()) {
            DeliveryAttempt2 lastValidAttempt = validAttempts.get(validAttempts.size() - 1);

            // The field is already populated here because getOrderedValidAttempts went through
            // getAttempts.
            Stream.of(attempts)
                    .filter(new DeliveryAttemptIdPredicate(lastValidAttempt))
                    .findFirst()
                    .ifPresent(InvalidateAttemptConsumer.INSTANCE);
        }

        return this;
    }

    /**
     * Compares the attempts field directly, so a delivery whose attempts were never loaded (null)
     * differs from the same delivery with them loaded; the waypoint is not compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof FlowDelivery)) {
            return false;
        }

        FlowDelivery other = (FlowDelivery) obj;

        return io.foxtrot.deps.google.guava.base.Objects.equal(id, other.id)
                && io.foxtrot.deps.google.guava.base.Objects.equal(foxId, other.foxId)
                && io.foxtrot.deps.google.guava.base.Objects.equal(product, other.product)
                && io.foxtrot.deps.google.guava.base.Objects.equal(quantity, other.quantity)
                && io.foxtrot.deps.google.guava.base.Objects.equal(attempts, other.attempts);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{id, foxId, product, quantity, attempts});
    }

}
